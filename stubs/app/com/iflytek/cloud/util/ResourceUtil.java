package com.iflytek.cloud.util;

import android.content.Context;

/** Stand-in for the cloud TTS service's ResourceUtil (library not served): names a voice resource; the stand-in synthesizer reads none. */
public class ResourceUtil {
    public enum RESOURCE_TYPE { assets }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type + "|" + path;
    }
}
