// Stands in for NoHttp's InitializationConfig (com.yanzhenjie.nohttp): timeouts, cache and cookie stores, network layer.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    int mConnectTimeout = 10 * 1000;
    int mReadTimeout = 10 * 1000;
    DBCacheStore mCacheStore;
    DBCookieStore mCookieStore;
    OkHttpNetworkExecutor mNetworkExecutor;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final InitializationConfig mConfig = new InitializationConfig();

        public Builder connectionTimeout(int timeout) {
            mConfig.mConnectTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            mConfig.mReadTimeout = timeout;
            return this;
        }

        public Builder cacheStore(DBCacheStore cacheStore) {
            mConfig.mCacheStore = cacheStore;
            return this;
        }

        public Builder cookieStore(DBCookieStore cookieStore) {
            mConfig.mCookieStore = cookieStore;
            return this;
        }

        public Builder networkExecutor(OkHttpNetworkExecutor executor) {
            mConfig.mNetworkExecutor = executor;
            return this;
        }

        public InitializationConfig build() {
            // Only the executor gets a default here; unlike NoHttp, which makes database cache and
            // cookie stores when none are set, a missing cookie store means no cookies are kept.
            if (mConfig.mNetworkExecutor == null) {
                mConfig.mNetworkExecutor = new OkHttpNetworkExecutor();
            }
            return mConfig;
        }
    }
}
