package com.example.dahong.Tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept as strings in one SharedPreferences file. A key never saved reads as "-1".
 */
public class SharedHelper {
    private static final String NAME = "dahong_settings";

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String read(Context context, String key) {
        return prefs(context).getString(key, "-1");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
