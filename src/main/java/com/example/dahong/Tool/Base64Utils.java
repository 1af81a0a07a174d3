package com.example.dahong.Tool;

import android.util.Base64;

/**
 * Standard Base64 on one line (no line breaks), as sent in request parameters.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
