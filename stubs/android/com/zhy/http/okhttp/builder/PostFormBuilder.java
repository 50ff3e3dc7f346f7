// Stands in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder): a multipart POST with fields, files and headers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    /**
     * Always a multipart body, even with no files, whereas okhttputils sends a url-encoded form
     * when no file is added.
     */
    private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final Request.Builder mRequest = new Request.Builder();

    public PostFormBuilder url(String url) {
        mRequest.url(url);
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (val != null) {
            mBody.addFormDataPart(key, val);
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        mBody.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        return this;
    }

    public PostFormBuilder addHeader(String key, String val) {
        if (val != null) {
            mRequest.addHeader(key, val);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(mRequest.post(mBody.build()).build());
    }
}
