package com.example.dahong.Tool;

/**
 * Small shared helpers.
 */
public class Utils {
    private static long lastClickTime;

    /** True when called again within one second of the last accepted call (a repeat tap). */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
