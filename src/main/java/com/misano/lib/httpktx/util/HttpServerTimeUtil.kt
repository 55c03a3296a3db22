/*
 * Estimates each registered server's current time from the fastest observed response.
 * registerHttpAddress maps a key to a base URL. updateServerTime takes a request URL, a server
 * time and a request cost, and saves the time with a SystemClock.elapsedRealtime stamp under the
 * first registered base URL that the request URL contains. getServerTime moves that saved time
 * forward by the elapsed time since the stamp, and returns AppContext.currentTimeMillis when
 * nothing usable is saved. Updates are dropped until an address is registered.
 */
package com.misano.lib.httpktx.util

import android.net.Uri
import android.os.SystemClock
import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import uri.getBaseUrl
import app.AppContext

/**
 * 记录服务器时间（可用于校正服务器时间）
 */
@Suppress("unused")
object HttpServerTimeUtil {
    private val httpAddressMap by lazy {
        mutableMapOf<String, String>()
    }

    private val lastRequestCostMap by lazy {
        mutableMapOf<String, Long>()
    }

    private val serverTimeMap by lazy {
        mutableMapOf<String, Long>()
    }

    private val elapsedRealTimeMap by lazy {
        mutableMapOf<String, Long>()
    }

    @JvmStatic
    fun registerHttpAddress(key: String, httpAddress: String): HttpServerTimeUtil {
        val url = Uri.parse(httpAddress).getBaseUrl()
        if (!RetrofitSdk.release) {
            Log.d("XMRetrofit", "注册Http地址，key=$key, httpAddress=$url")
        }
        this.httpAddressMap[key] = url
        return this
    }

    fun getServerTime(key: String): Long {
        val url = this.httpAddressMap[key] ?: return AppContext.currentTimeMillis()
        val realTime = this.serverTimeMap[url]
        if (realTime == null) {
            return AppContext.currentTimeMillis()
        } else {
            val elapsedRealTime = this.elapsedRealTimeMap[url] ?: return AppContext.currentTimeMillis()
            // Example: a saved time of 1,000,000 stamped at elapsed 5,000, read at elapsed 7,000,
            // gives 1,002,000.
            return realTime.takeIf { it > 0 }
                ?.let { it + SystemClock.elapsedRealtime() - elapsedRealTime }
                ?: AppContext.currentTimeMillis()
        }
    }

    fun updateServerTime(url: String, serverTime: Long, requestCost: Long) {
        val baseUrl = httpAddressMap.entries
            .firstOrNull { url.contains(it.value) }
            ?.value
            ?: return
        val lastRequestCost = lastRequestCostMap[baseUrl] ?: Long.MAX_VALUE
        // An equal cost replaces the sample.
        if (lastRequestCost < requestCost) {
            return
        }
        lastRequestCostMap[baseUrl] = requestCost
        serverTimeMap[baseUrl] = serverTime
        elapsedRealTimeMap[baseUrl] = SystemClock.elapsedRealtime()
    }
}
