package com.misano.lib.httpktx.request

/**
 * Uploader.upload
 */
internal val upload5: () -> Unit = { }
