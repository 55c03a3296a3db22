package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload8: suspend (Result<Any>) -> Unit = { }
