package com.misano.lib.httpktx

import android.content.Context
import android.os.Build
import okhttp3.Response

/**
 * The device's user agent.
 */
fun Context.userAgent(): String =
    System.getProperty("http.agent")?.takeIf { it.isNotEmpty() }
        ?: "Dalvik/2.1.0 (Linux; U; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID}) $packageName"

/**
 * The request's cost in milliseconds.
 */
fun Response.elapsed(): Long = receivedResponseAtMillis - sentRequestAtMillis
