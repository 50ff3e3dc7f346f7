// Stands in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the parsed result or the failure of one request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final String mUrl;
    /**
     * The code shows only in toString here; NoHttp's Response gives it through responseCode().
     */
    private final int mResponseCode;
    private final T mResult;
    private final Exception mException;

    Response(String url, int responseCode, T result, Exception exception) {
        mUrl = url;
        mResponseCode = responseCode;
        mResult = result;
        mException = exception;
    }

    public T get() {
        return mResult;
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "Response{url=" + mUrl + ", code=" + mResponseCode + ", result=" + mResult
                + ", exception=" + mException + "}";
    }
}
