package com.example.dahong.Tool.AudioTool;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone (16 kHz, mono, 16-bit PCM) into a WAV of the audio cache. One shared
 * instance: createDefaultAudio (NO_READY to READY), startRecord (capture on a background thread),
 * pauseRecord, stopRecord (writes the WAV header, back to NO_READY; the file is complete on return).
 */
public class AudioRecorder {
    public enum Status { STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP }

    /** The type of startRecord's parameter; nothing is handed to it. */
    public interface PcmListener {
    }

    private static final int RATE = 16000;
    private static AudioRecorder instance;
    private volatile Status status = Status.STATUS_NO_READY;
    private AudioRecord audioRecord;
    private int bufferSize;
    private String wavPath;
    private RandomAccessFile wav;
    private Thread thread;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    /** Prepares the microphone; the recording goes to FileUtil.getWavFileAbsolutePath(fileName). */
    public void createDefaultAudio(String fileName) {
        bufferSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        wavPath = FileUtil.getWavFileAbsolutePath(fileName);
        status = Status.STATUS_READY;
    }

    /** Starts (or resumes) capture; listener may be null. Throws IllegalStateException if it cannot. */
    public void startRecord(PcmListener listener) {
        if (status != Status.STATUS_READY && status != Status.STATUS_PAUSE) {
            throw new IllegalStateException("录音尚未准备好");
        }
        audioRecord.startRecording();
        try {
            if (wav == null) {
                wav = new RandomAccessFile(wavPath, "rw");
                wav.setLength(0);
                wav.write(new byte[44]);
            }
        } catch (IOException e) {
            audioRecord.stop();
            throw new IllegalStateException(e.getMessage());
        }
        final RandomAccessFile out = wav;
        final AudioRecord record = audioRecord;
        status = Status.STATUS_START;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[bufferSize];
                try {
                    while (status == Status.STATUS_START) {
                        int n = record.read(buf, 0, buf.length);
                        if (n > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                } catch (IOException e) {
                    Log.e("AudioRecorder", "write failed", e);
                }
            }
        });
        thread.start();
    }

    public void pauseRecord() {
        if (status == Status.STATUS_START) {
            endCapture(Status.STATUS_PAUSE);
        }
    }

    /** Ends the recording and completes the WAV; does nothing when not prepared. */
    public void stopRecord() {
        if (status == Status.STATUS_NO_READY) {
            return;
        }
        endCapture(Status.STATUS_STOP);
        audioRecord.release();
        audioRecord = null;
        if (wav != null) {
            try {
                writeHeader(wav);
                wav.close();
            } catch (IOException e) {
                Log.e("AudioRecorder", "cannot finish " + wavPath, e);
            }
            wav = null;
        }
        status = Status.STATUS_NO_READY;
    }

    /** Ends any recording (keeping what was captured) and frees the microphone. */
    public void release() {
        stopRecord();
    }

    private void endCapture(Status next) {
        boolean started = status == Status.STATUS_START;
        status = next;
        if (started) {
            audioRecord.stop();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void writeHeader(RandomAccessFile f) throws IOException {
        int data = (int) (f.length() - 44);
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        f.seek(0);
        f.write(b.array());
    }
}
