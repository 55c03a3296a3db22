/*
 * Holds the settings for an HTTP client stack: debug and retry flags, timeouts, cache size, cookie
 * jar, interceptors, trusted URLs, Retrofit converter and call-adapter factories, and two-string
 * transform delegates. Only the nested Builder can construct it, because the constructor is
 * private. The Builder fills in defaults and hands its own lists to the config when build is
 * called.
 */
package com.misano.lib.httpktx.bean

import interceptor.AbsInterceptor
import okhttp3.CookieJar
import retrofit2.CallAdapter
import retrofit2.Converter

class RetrofitConfig private constructor(
    val debug: Boolean,
    val retryOnFailure: Boolean,
    val connectTimeout: Long,
    val readTimeout: Long,
    val writeTimeout: Long,
    val cacheSize: Long,
    val interceptors: MutableList<AbsInterceptor>,
    val trustUrls: MutableList<String>,
    val cookieJar: CookieJar,
    val converterFactories: MutableList<Converter.Factory>,
    val adapterFactories: MutableList<CallAdapter.Factory>,
    val encryptDelegates: MutableList<((String , String) -> String)?>,
    val decryptDelegates: MutableList<((String, String) -> String)?>) {
    /**
     * Every setter returns this, so calls can be chained before build.
     */
    class Builder {
        private var debug: Boolean = false
        private var retryOnFailure: Boolean = false
        /**
         * Each timeout starts at 15 * 1000 = 15000, the same for connect, read and write.
         */
        private var connectTimeout: Long = 15 * 1000
        private var readTimeout: Long = 15 * 1000
        private var writeTimeout: Long = 15 * 1000
        private var cacheSize: Long = 0
        /**
         * OkHttp's NO_COOKIES jar accepts no cookies and supplies none.
         */
        private var cookieJar: CookieJar = CookieJar.NO_COOKIES
        /**
         * Each list is created on first read, and build reads all of them, so every config gets a
         * list, which is empty if nothing was added.
         */
        private val interceptors: MutableList<AbsInterceptor> by lazy { mutableListOf() }
        private val trustUrls: MutableList<String> by lazy { mutableListOf() }
        private val converterFactories: MutableList<Converter.Factory> by lazy { mutableListOf() }
        private val adapterFactories: MutableList<CallAdapter.Factory> by lazy { mutableListOf() }
        /**
         * Entries are nullable, so a list may hold null in place of a delegate.
         */
        private val encryptDelegates: MutableList<((String , String) -> String)?> by lazy { mutableListOf() }
        private val decryptDelegates: MutableList<((String , String) -> String)?> by lazy { mutableListOf() }

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun setRetryOnFailure(retryOnFailure: Boolean): Builder {
            this.retryOnFailure = retryOnFailure
            return this
        }

        /**
         * Appends the URLs in the order given and keeps duplicates; calling it with no arguments
         * adds nothing.
         */
        fun addTrustUrl(vararg trustUrl: String): Builder = this.apply {
            trustUrls.addAll(trustUrl)
        }

        /**
         * Passes the builder's own list objects rather than copies, so adding to the builder after
         * build also changes the built config, and repeated builds share the same lists.
         */
        fun build(): RetrofitConfig {
            return RetrofitConfig(debug, retryOnFailure, connectTimeout, readTimeout, writeTimeout, cacheSize, interceptors, trustUrls, cookieJar, converterFactories, adapterFactories, encryptDelegates, decryptDelegates)
        }
    }
}
