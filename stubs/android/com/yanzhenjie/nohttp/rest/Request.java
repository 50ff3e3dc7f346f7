// Stands in for NoHttp's Request (com.yanzhenjie.nohttp.rest): url, method, form fields, files and headers of one call.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<Object[]> mParams = new ArrayList<>();
    private final List<String[]> mHeaders = new ArrayList<>();
    private Object mCancelSign;
    private volatile boolean mCanceled;
    private volatile Call mCall;

    public Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public void add(String key, String value) {
        mParams.add(new Object[]{key, value});
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, BasicBinary binary) {
        mParams.add(new Object[]{key, binary});
    }

    public void addHeader(String key, String value) {
        mHeaders.add(new String[]{key, value});
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    String url() {
        return mUrl;
    }

    void cancel() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    boolean isCanceled() {
        return mCanceled;
    }

    void setCall(Call call) {
        mCall = call;
        if (mCanceled) {
            call.cancel();
        }
    }

    /** Builds the OkHttp request: query string for GET, form body for POST, multipart when a file is added. */
    okhttp3.Request toOkHttpRequest() throws URLError {
        HttpUrl url = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (url == null) {
            throw new URLError("Bad URL: " + mUrl);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (String[] header : mHeaders) {
            if (header[0] != null && header[1] != null) {
                builder.addHeader(header[0], header[1]);
            }
        }
        boolean multipart = false;
        for (Object[] param : mParams) {
            multipart |= param[1] instanceof BasicBinary;
        }
        if (mMethod == RequestMethod.GET) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Object[] param : mParams) {
                if (param[1] instanceof String) {
                    urlBuilder.addQueryParameter((String) param[0], (String) param[1]);
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        // Every method other than GET is sent as POST in this stub, while NoHttp sends the
        // RequestMethod given.
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] param : mParams) {
                if (param[1] instanceof BasicBinary) {
                    BasicBinary binary = (BasicBinary) param[1];
                    multipartBuilder.addFormDataPart((String) param[0], binary.getFileName(), binaryBody(binary));
                } else if (param[1] != null) {
                    multipartBuilder.addFormDataPart((String) param[0], (String) param[1]);
                }
            }
            body = multipartBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Object[] param : mParams) {
                if (param[1] != null) {
                    formBuilder.add((String) param[0], (String) param[1]);
                }
            }
            body = formBuilder.build();
        }
        return builder.url(url).post(body).build();
    }

    private static RequestBody binaryBody(final BasicBinary binary) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(binary.getMimeType());
            }

            @Override
            public long contentLength() {
                return binary.getLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                binary.writeTo(sink.outputStream());
            }
        };
    }
}
