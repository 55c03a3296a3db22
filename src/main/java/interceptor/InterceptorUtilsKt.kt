/*
 * Proceeds the chain with its current, unchanged request.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response

fun Interceptor.Chain.proceed(): Response {
    return proceed(request())
}
