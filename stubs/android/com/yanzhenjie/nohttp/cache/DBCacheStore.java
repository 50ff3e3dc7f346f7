// Stands in for NoHttp's DBCacheStore (com.yanzhenjie.nohttp.cache): keeps the enable flag; no response is cached.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    private boolean mEnable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }
}
