// Stands in for NoHttp's DBCookieStore (com.yanzhenjie.nohttp.cookie): an in-memory cookie jar, off when disabled.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class DBCookieStore implements CookieJar {
    private final List<Cookie> mCookies = new ArrayList<>();
    private boolean mEnable = true;

    /**
     * The context is ignored and cookies live only in memory for the life of the process, unlike
     * NoHttp's store, which keeps them in a database.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (!mEnable) {
            return;
        }
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            mCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        if (!mEnable) {
            return result;
        }
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = mCookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
