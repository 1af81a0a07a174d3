package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

/** Stand-in for OkGo's HttpUtils (library not served). */
public class HttpUtils {
    /** Always posts to the main looper, even from the main thread. */
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
