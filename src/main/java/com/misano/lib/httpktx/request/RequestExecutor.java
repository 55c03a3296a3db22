/*
 * Declares a static request entry taking an executor, HTTP method, URL and coroutine continuation.
 */
package com.misano.lib.httpktx.request;

/**
 * 网络请求发起器
 */
abstract class RequestExecutor {
    public static final Object performRequest(RequestExecutor executor, String method, String url,
            kotlin.coroutines.Continuation continuation) {
        throw null;
    }
}
