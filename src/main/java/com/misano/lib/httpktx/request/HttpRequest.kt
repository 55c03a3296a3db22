/*
 * Builds retrying network calls and a file downloader on OkHttp. RequestFactory makes an
 * HttpRequest whose execute passes apiCall to retry. When awaitNetwork is set, each attempt first
 * suspends until a shared NetworkConnectivity reports a connected network. The value or the last
 * failure comes back as a Result. DownloaderImpl fetches a URL on the IO dispatcher and streams
 * the body into a file.
 */
package com.misano.lib.httpktx.request

import android.content.Context
import android.net.ConnectivityManager
import app.AppContext
import com.misano.lib.retry.RetryPolicy
import com.misano.lib.retry.retry
import com.sd.lib.network.NetworkConnectivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络请求工厂
 */
object RequestFactory {
    @JvmStatic
    @JvmOverloads
    fun create(tryCount: Int = 1, awaitNetwork: Boolean = false) = HttpRequest(tryCount, awaitNetwork)
}

/**
 * A request that tries [tryCount] times, each time after the network is connected when
 * [awaitNetwork] is set.
 */
class HttpRequest internal constructor(private val tryCount: Int, private val awaitNetwork: Boolean) {

    suspend fun <T> execute(
        apiCall: suspend (RetryPolicy) -> T,
        result: suspend (Throwable) -> Unit = {}
    ): Result<T> = retry(tryCount, result) { policy ->
        if (awaitNetwork) {
            // The wait runs inside the retried block, so every attempt waits again, and a failure
            // while waiting counts as a failed attempt.
            connectivity.networkFlow().first { it.isConnected() }
        }
        apiCall(policy)
    }

    private companion object {
        /**
         * Built and registered once, by the first request that waits for the network, then shared
         * by all HttpRequest instances.
         */
        val connectivity by lazy {
            val manager = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            NetworkConnectivity(manager).apply { register() }
        }
    }
}

/**
 * 下载器
 */
class DownloaderImpl(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * Writes the body of a GET of [url] to [outputPath]; an HTTP error status throws.
     */
    suspend fun downloadInner(url: String, outputPath: String): File = withContext(Dispatchers.IO) {
        // use closes the response even when the status check throws.
        executeCall(client, Request.Builder().url(url).build())(this).use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $url")
            File(outputPath).apply {
                parentFile?.mkdirs()
                // Overwrites any existing file; a response without a body throws at body!!.
                outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
        }
    }
}
