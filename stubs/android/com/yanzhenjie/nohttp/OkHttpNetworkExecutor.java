// Stands in for NoHttp's OkHttp network layer (com.yanzhenjie.nohttp.OkHttpNetworkExecutor): builds the OkHttp client.
package com.yanzhenjie.nohttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpNetworkExecutor {
    private OkHttpClient mClient;

    synchronized OkHttpClient client(InitializationConfig config) {
        if (mClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.mConnectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(config.mReadTimeout, TimeUnit.MILLISECONDS);
            if (config.mCookieStore != null) {
                builder.cookieJar(config.mCookieStore);
            }
            mClient = builder.build();
        }
        return mClient;
    }
}
