package com.torvetec.feilinwebsocket.net;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Result callback; what is the id given when the request was queued, so one listener can tell
 * requests apart.
 */
public interface HttpListener<T> {
    /**
     * 成功回调。
     *
     * @param what     区分请求的值。
     * @param response 服务器给回的数据。
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败回调。
     *
     * @param what     区分请求的值。
     * @param response 服务器给回的数据。
     */
    void onFailed(int what, Response<T> response);
}
