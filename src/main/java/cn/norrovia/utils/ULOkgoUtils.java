/*
 * Sends asynchronous GET requests through one shared OkHttpClient and adapts OkHttp's callback to
 * ULIOkgo, moving results to the main thread.
 */
package cn.norrovia.utils;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.myinterface.ULIOkgo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ULOkgoUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static void doGet(String url, Object tag, Callback callback) {
        // enqueue returns at once; OkHttp runs the callback later on one of its worker threads.
        client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(callback);
    }

    public static Callback getStringCallback(ULIOkgo callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the worker thread. A non-2xx status is reported
                // through onError with the response and, e.g., "HTTP 404", and the body is not
                // passed on.
                deliver(call, response, response.body().string(), response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
            }

            private void deliver(Call call, Response response, String body, IOException e) {
                // Posting to the main looper lets the ULIOkgo handler touch the UI; a network
                // failure reaches onError with a null response.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (e == null) {
                        callback.onSuccess(body, call, response);
                    } else {
                        callback.onError(call, response, e);
                    }
                });
            }
        };
    }
}
