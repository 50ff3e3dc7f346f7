// Stands in for okhttputils' RequestCall (com.zhy.http.okhttp.request): sends a built request, answers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * No onBefore, inProgress or onAfter call is made, unlike okhttputils, and the id is always 0
     * because this builder has no id() to set it.
     */
    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        CLIENT.newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(call, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    postError(call, e);
                } finally {
                    response.close();
                }
            }

            private void postError(final Call call, final Exception e) {
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
