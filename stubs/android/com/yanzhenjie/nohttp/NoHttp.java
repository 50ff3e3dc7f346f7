// Stands in for NoHttp's entry point (com.yanzhenjie.nohttp.NoHttp): global config and request queues on OkHttp.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static InitializationConfig sConfig;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static RequestQueue newRequestQueue() {
        if (sConfig == null) {
            throw new IllegalStateException("NoHttp.initialize() was not called");
        }
        return new RequestQueue(sConfig.mNetworkExecutor.client(sConfig), 3);
    }
}
