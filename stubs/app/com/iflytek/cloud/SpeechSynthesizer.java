/*
 * Unlike the library's synthesizer, which speaks the text through its engine and plays it aloud,
 * startSpeaking here plays no sound: it writes tones and replays progress on a main-looper timer,
 * so onInit and startSpeaking always give 0 and the one error ever passed on is the failed file
 * save.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud TTS service's SpeechSynthesizer (library not served; needs no app id).
 * startSpeaking writes a WAV (16 kHz, 16-bit mono PCM) to the "tts_audio_path" parameter: one
 * 250 ms tone per character, its pitch set by the character and by "voice_name" (male voices an
 * octave lower). The listener then hears onSpeakBegin, onBufferProgress, onSpeakProgress once per
 * character as it "plays" in real time, and onCompleted(null), all on the main looper.
 */
public class SpeechSynthesizer {
    /**
     * Each character takes a fixed STEP_MS and a fixed TONE length, with "speed", "pitch" and
     * "volume" ignored, whereas the library changes its speech with these parameters.
     */
    private static final int RATE = 16000, TONE = RATE / 5, GAP = RATE / 20, STEP_MS = 250;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private Runnable tick;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        // onInit always gets 0, posted even when called from the main thread, and each call makes
        // a new object.
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        return new SpeechSynthesizer();
    }

    /** ("params", null) clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear(); else params.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener l) {
        stopSpeaking();
        listener = l;
        final int n = text.length();
        SpeechError error = null;
        String path = params.get("tts_audio_path");
        if (path != null) {
            try {
                writeWav(path, text);
            } catch (IOException e) {
                error = new SpeechError(10106, "音频保存失败: " + e.getMessage());
            }
        }
        final SpeechError result = error;
        main.post(() -> {
            l.onSpeakBegin();
            l.onBufferProgress(100, 0, n, null);
        });
        tick = new Runnable() {
            int done;

            @Override
            public void run() {
                if (done < n) {
                    done++;
                    l.onSpeakProgress(done * 100 / n, done - 1, done);
                    main.postDelayed(this, STEP_MS);
                } else {
                    tick = null;
                    listener = null;
                    l.onCompleted(result);
                }
            }
        };
        main.postDelayed(tick, STEP_MS);
        return 0;
    }

    private void writeWav(String path, String text) throws IOException {
        boolean male = Arrays.asList("xiaoyu", "xiaofeng", "henry").contains(params.get("voice_name"));
        byte[] pcm = new byte[text.length() * (TONE + GAP) * 2];
        for (int c = 0; c < text.length(); c++) {
            double hz = (male ? 150 : 300) * Math.pow(2, (text.charAt(c) % 12) / 12.0);
            for (int i = 0; i < TONE; i++) {
                double fade = Math.min(1, Math.min(i, TONE - i) / 400.0);
                short s = (short) (9000 * fade * Math.sin(2 * Math.PI * hz * i / RATE));
                int at = (c * (TONE + GAP) + i) * 2;
                pcm[at] = (byte) s;
                pcm[at + 1] = (byte) (s >> 8);
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + pcm.length));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(pcm.length));
            out.write(pcm);
        }
    }

    public void pauseSpeaking() {
        if (tick == null) return;
        main.removeCallbacks(tick);
        main.post(listener::onSpeakPaused);
    }

    public void resumeSpeaking() {
        if (tick == null) return;
        main.removeCallbacks(tick);
        main.post(listener::onSpeakResumed);
        main.postDelayed(tick, STEP_MS);
    }

    /** Drops the rest of the session; no further callbacks. */
    public void stopSpeaking() {
        main.removeCallbacksAndMessages(null);
        tick = null;
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
