/*
 * Encrypts strings with RSA public keys registered under aliases and returns Base64 text.
 * registerPublicKey parses and stores a key, then drops any cached cipher for that alias; encrypt
 * builds and caches an encrypt-mode cipher for the alias on first use. Map writes and cipher use
 * all happen while holding the lock on the RSAUtil class object.
 */
package com.misano.encrypt

import android.os.Build
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

object RSAUtil {

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key encrypts at most 256 − 11 = 245 bytes
     * of content per call.
     */
    private var transformation = "RSA/ECB/PKCS1Padding"

    private val publicKeyMap: MutableMap<String, PublicKey> by lazy {
        mutableMapOf()
    }
    private val publicCipherMap: MutableMap<String, Cipher> by lazy {
        mutableMapOf()
    }
    private val privateKeyMap: MutableMap<String, PrivateKey> by lazy {
        mutableMapOf()
    }
    private val privateCipherMap: MutableMap<String, Cipher> by lazy {
        mutableMapOf()
    }


    /**
     * Only encrypt calls this, already inside the lock, so this synchronized re-enters the same
     * monitor.
     */
    private fun obtainCipher(alias: String): Cipher {
        // The cipher is built once per alias and reused until a key is registered under it again.
        return publicCipherMap[alias] ?: synchronized(RSAUtil::class.java) {
            Cipher.getInstance(transformation).apply {
                init(Cipher.ENCRYPT_MODE, publicKeyMap[alias])
                publicCipherMap[alias] = this
            }
        }
    }

    private fun parsePublicKey(key: String): PublicKey {
        val bytes =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(key)
            } else {
                android.util.Base64.decode(key, android.util.Base64.DEFAULT)
            }
        // The bytes must be a DER SubjectPublicKeyInfo; bad input throws here, before the map is
        // touched, so the old key and cipher stay in place.
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(bytes))
    }

    fun encrypt(alias: String, content: String): String {
        try {
            // A cipher is not thread-safe, so building and using it happen under the lock.
            val encrypted = synchronized(RSAUtil::class.java) { obtainCipher(alias).doFinal(content.toByteArray()) }
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getEncoder().encodeToString(encrypted)
            } else {
                // The DEFAULT flag inserts line breaks every 76 characters and at the end, which
                // the java.util encoder does not.
                android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT)
            }
        } catch (e: Exception) {
            // On any failure the content is never handed back unencrypted
            throw IllegalStateException("RSA encryption failed for alias $alias", e)
        }
    }

    fun registerPublicKey(alias: String, key: String) {
        synchronized(RSAUtil::class.java) {
            publicKeyMap[alias] = parsePublicKey(key)
            // Removing the cached cipher makes the next encrypt initialise a new one with the new
            // key.
            publicCipherMap.remove(alias)
        }
    }
}
