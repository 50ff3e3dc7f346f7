// Stands in for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp.error): failure for an unknown host.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }
}
