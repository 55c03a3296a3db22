package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload4: suspend (Result<Any>) -> Unit = { }
