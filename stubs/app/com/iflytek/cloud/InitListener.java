package com.iflytek.cloud;

/** Stand-in for the cloud TTS service's InitListener (library not served): onInit(0) once the synthesizer is ready. */
public interface InitListener {
    void onInit(int code);
}
