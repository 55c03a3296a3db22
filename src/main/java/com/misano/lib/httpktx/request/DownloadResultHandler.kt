/*
 * A suspending handler for a download's Result of File; its empty body ignores both success and
 * failure.
 */
package com.misano.lib.httpktx.request

import java.io.File

internal val downloadResultHandler: suspend (kotlin.Result<File>) -> Unit = {}
