package com.example.dahong.Tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: show is short, showLong is long (for messages the user must act on).
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
