package com.torvetec.feilinwebsocket.net;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestMethod;

import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

/**
 * A POST request whose JSON body Gson maps to the given bean class. A body that does not parse,
 * or parses to nothing, fails the request, so callers get onFailed instead of a null bean.
 */
public class JavaBeanRequest<T> extends Request<T> {
    private Class<T> clazz;

    public JavaBeanRequest(String url, Class<T> clazz) {
        super(url, RequestMethod.POST);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        String body = new String(responseBody, StandardCharsets.UTF_8);
        T result = new Gson().fromJson(body, clazz);
        if (result == null) {
            throw new Exception("Empty response body");
        }
        return result;
    }
}
