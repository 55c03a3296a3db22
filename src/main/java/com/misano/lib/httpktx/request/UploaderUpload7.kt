package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload7: suspend (Throwable) -> Unit = { }
