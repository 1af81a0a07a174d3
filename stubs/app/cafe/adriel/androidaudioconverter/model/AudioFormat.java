package cafe.adriel.androidaudioconverter.model;

/** Stand-in for AndroidAudioConverter's AudioFormat (library not served): the one target the app uses. */
public enum AudioFormat {
    MP3
}
