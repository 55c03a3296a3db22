package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload2: () -> Unit = { }
