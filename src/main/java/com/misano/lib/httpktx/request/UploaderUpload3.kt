package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload3: suspend (Throwable) -> Unit = { }
