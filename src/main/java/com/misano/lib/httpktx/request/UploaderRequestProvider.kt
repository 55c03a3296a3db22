/*
 * Supplies a new HttpRequest on each call, all with one try count and network-wait setting,
 * wherever a () -> HttpRequest factory is needed.
 */
package com.misano.lib.httpktx.request

/**
 * UploaderImpl.request
 */
private class UploaderRequestProvider(
    private val tryCount: Int,
    private val awaitNetwork: Boolean
) : () -> HttpRequest {

    /**
     * Each call passes the tryCount and awaitNetwork captured at construction to
     * RequestFactory.create.
     */
    override fun invoke(): HttpRequest {
        return RequestFactory.create(tryCount, awaitNetwork)
    }
}
