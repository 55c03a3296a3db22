/*
 * Returns a lambda that calls RequestFactory.create with tryCount and awaitNetwork each time it is
 * invoked.
 */
package com.misano.lib.httpktx.request

internal fun requestProvider(tryCount: Int, awaitNetwork: Boolean): () -> HttpRequest = { RequestFactory.create(tryCount, awaitNetwork) }
