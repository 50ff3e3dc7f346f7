// Stands in for NoHttp's RequestMethod (com.yanzhenjie.nohttp.rest): the HTTP methods requests use.
package com.yanzhenjie.nohttp.rest;

public enum RequestMethod {
    GET, POST
}
