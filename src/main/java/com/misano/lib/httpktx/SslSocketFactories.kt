/*
 * Supplies an SSLSocketFactory from a fresh TLS context, falling back to the platform default
 * factory if that setup throws.
 */
@file:JvmName("SslSocketFactories")

package com.misano.lib.httpktx

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * Ssl证书信任化
 */
fun getTrustAllSocketFactory(): SSLSocketFactory {
    return createTrustAllSocketFactory()
}

private fun createTrustAllSocketFactory(): SSLSocketFactory {
    return try {
        val sslContext = SSLContext.getInstance("TLS")
        // Null key and trust managers make the context use the default JSSE managers.
        sslContext.init(null, null, SecureRandom())
        sslContext.socketFactory
    } catch (e: Exception) {
        SSLSocketFactory.getDefault() as SSLSocketFactory
    }
}
