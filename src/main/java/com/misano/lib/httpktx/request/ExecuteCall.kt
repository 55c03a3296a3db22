/*
 * Returns a coroutine block that runs the request with OkHttp's blocking execute, holding the
 * calling thread until the Response arrives.
 */
package com.misano.lib.httpktx.request

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal fun executeCall(client: OkHttpClient, request: Request): suspend CoroutineScope.() -> Response = { client.newCall(request).execute() }
