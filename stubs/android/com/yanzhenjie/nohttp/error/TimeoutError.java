// Stands in for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error): failure for a connect or read timeout.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
