// Stands in for okhttputils' OkHttpUtils (com.zhy.http.okhttp): entry point of the request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
