/*
 * Gson parsing helpers that print the stack trace and return null on any exception, plus an MD5
 * hex digest.
 */
package com.misano.lib.ktx.text

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest

fun String.fromJsonType(typeToken: TypeToken<*>, gson: Gson = Gson()): Any? =
    try {
        gson.fromJson(this, typeToken.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

fun <T> String.fromJsonClass(clazz: Class<T>, gson: Gson = Gson()): T? =
        try {
            gson.fromJson(this, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

/**
 * Digests the UTF-8 bytes; each digest byte becomes two lowercase hex digits, e.g. 0x0f gives
 * "0f", so the output has 32 chars.
 */
fun String.md5(): String =
    try {
        MessageDigest.getInstance("MD5").run {
            update(toByteArray())
            digest().joinToString(separator = "") {
                "%02x".format(it)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
