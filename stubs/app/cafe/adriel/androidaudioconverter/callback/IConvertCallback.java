package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

/** Stand-in for AndroidAudioConverter's IConvertCallback (library not served); called on the main looper. */
public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
