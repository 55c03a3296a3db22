/*
 * A suspending error handler that takes a Throwable and returns without acting on it.
 */
package com.misano.lib.httpktx.request

internal val downloadErrorHandler: suspend (Throwable) -> Unit = {}
