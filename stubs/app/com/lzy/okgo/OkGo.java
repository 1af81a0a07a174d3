package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's OkGo (library not served): runs a request on OkHttp's own threads and
 * delivers the callback's onStart, onSuccess or onError, then onFinish, on the main looper.
 */
public class OkGo {
    private static OkGo instance;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    /** The main-looper Handler every callback is posted to. */
    public Handler getDelivery() {
        return delivery;
    }

    /** A non-2xx reply or a failed conversion goes to onError, like a transport failure. */
    public <T> void execute(okhttp3.Request request, final AbsCallback<T> callback) {
        delivery.post(() -> callback.onStart(new Request<T, Request>()));
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (okhttp3.Response r = raw) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.message());
                    deliver(callback, callback.convertResponse(r), null);
                } catch (Throwable e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private <T> void deliver(final AbsCallback<T> callback, T body, final Throwable e) {
        final Response<T> response = new Response<>(body, e);
        delivery.post(() -> {
            if (e == null) callback.onSuccess(response); else callback.onError(response);
            callback.onFinish();
        });
    }
}
