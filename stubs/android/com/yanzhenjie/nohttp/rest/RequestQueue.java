// Stands in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest): runs requests on worker threads, answers on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class RequestQueue {
    private final OkHttpClient mClient;
    private final ExecutorService mExecutor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> mRequests = new HashSet<>();

    public RequestQueue(OkHttpClient client, int threadPoolSize) {
        mClient = client;
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-RequestQueue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(what, request, listener);
            }
        });
    }

    /** A request cancelled before it starts gets no callback; one cancelled later gets only onFinish. */
    private <T> void perform(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) {
            remove(request);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        int code = -1;
        T result = null;
        Exception exception = null;
        try {
            Call call = mClient.newCall(request.toOkHttpRequest());
            request.setCall(call);
            okhttp3.Response httpResponse = call.execute();
            try {
                code = httpResponse.code();
                result = request.parseResponse(httpResponse.headers(), httpResponse.body().bytes());
            } finally {
                httpResponse.close();
            }
        } catch (Exception e) {
            exception = toError(e);
        }
        remove(request);
        final Response<T> response = new Response<>(request.url(), code, result, exception);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    if (response.getException() == null) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
                listener.onFinish(what);
            }
        });
    }

    private static Exception toError(Exception e) {
        Exception error;
        if (e instanceof UnknownHostException) {
            error = new UnKnownHostError(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            error = new TimeoutError(e.getMessage());
        } else if (e instanceof IOException) {
            error = new NetworkError(e.getMessage());
        } else {
            return e;
        }
        error.initCause(e);
        return error;
    }

    private void remove(Request<?> request) {
        synchronized (mRequests) {
            mRequests.remove(request);
        }
    }

    /**
     * Only cancelAll is here; NoHttp's queue can also cancel by sign with cancelBySign.
     */
    public void cancelAll() {
        List<Request<?>> requests;
        synchronized (mRequests) {
            requests = new ArrayList<Request<?>>(mRequests);
        }
        for (Request<?> request : requests) {
            request.cancel();
        }
    }

    public void stop() {
        mExecutor.shutdown();
    }
}
