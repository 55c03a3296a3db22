/*
 * Lets a single request override the chain's connect, read and write timeouts through
 * Connect-Timeout, Read-Timeout and Write-Timeout headers given in milliseconds, then proceeds
 * with the adjusted chain.
 */
package interceptor

import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

internal class TimeoutInterceptor: AbsInterceptor() {

    override val priority: Int = 1

    override fun interceptChain(chain: Interceptor.Chain): Response {
        // 默认全局配置的超时时间
        var connectTimeoutMillis = chain.connectTimeoutMillis()
        var readTimeoutMillis = chain.readTimeoutMillis()
        var writeTimeoutMillis = chain.writeTimeoutMillis()

        if (!RetrofitSdk.release) Log.d("AbsInterceptor", "connectTimeoutMillis=$connectTimeoutMillis" + " , readTimeoutMillis=$readTimeoutMillis" + " , writeTimeoutMillis=$writeTimeoutMillis")
        val request = chain.request()

        // 获取动态请求头中的各种超时时间
        connectTimeoutMillis = request.header("Connect-Timeout")?.toIntOrNull() ?: connectTimeoutMillis
        readTimeoutMillis = request.header("Read-Timeout")?.toIntOrNull() ?: readTimeoutMillis
        writeTimeoutMillis = request.header("Write-Timeout")?.toIntOrNull() ?: writeTimeoutMillis
        if (!RetrofitSdk.release) Log.d("AbsInterceptor", "connectTimeoutMillis=$connectTimeoutMillis" + " , readTimeoutMillis=$readTimeoutMillis" + " , writeTimeoutMillis=$writeTimeoutMillis")

        // The headers stay on the request; only this chain copy carries the new timeouts.
        return chain.withConnectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .withReadTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .withWriteTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
            .proceed()
    }

}
