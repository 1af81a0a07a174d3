package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for AndroidAudioConverter (library not served): encodes the WAV with jump3r (a Java LAME)
 * on its own thread instead of an ffmpeg binary, so no load() is needed. As the library does, the
 * output path is the source path with its extension text replaced everywhere ("wav" to "mp3"), e.g.
 * <root>/wav/dhls.wav gives <root>/mp3/dhls.mp3. The callback runs on the main looper.
 */
public class AndroidAudioConverter {
    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File audioFile) {
        this.audioFile = audioFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        final String src = audioFile.getPath();
        final File out = new File(src.replace(src.substring(src.lastIndexOf('.') + 1), format.name().toLowerCase(Locale.US)));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (new de.sciss.jump3r.Main().run(new String[]{"--silent", src, out.getPath()}) != 0) {
                    throw new IOException("MP3 encoding failed: " + src);
                }
                main.post(() -> callback.onSuccess(out));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }
}
