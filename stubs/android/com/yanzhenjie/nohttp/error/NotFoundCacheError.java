// Stands in for NoHttp's NotFoundCacheError (com.yanzhenjie.nohttp.error): failure for a cache miss.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }
}
