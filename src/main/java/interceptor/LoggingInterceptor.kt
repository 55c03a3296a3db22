/*
 * In release builds it proceeds and records the server time from the response. Otherwise it also
 * times the call and logs the URL, method, both durations, and the request and response text.
 */
package interceptor

import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 日志拦截器(上报服务器时间 + 打印日志)
 *
 * 日志只在Debug模式下打印,Release模式下只保存服务器时间
 */
internal class LoggingInterceptor : AbsInterceptor() {

    override val priority: Int = 1

    override fun interceptChain(chain: Interceptor.Chain): Response {
        // 在Release模式下只保存服务器时间,跳过所有日志相关操作
        if (RetrofitSdk.release) {
            return chain.proceed().apply { recordServerTime() }
        }

        // ============ 以下为Debug模式下的日志逻辑 ============
        val startMs = System.currentTimeMillis()
        val request = chain.request()
        val response: Response = chain.proceed(request)
        val endMs = System.currentTimeMillis()
        // This wall-clock span covers the rest of the chain; the sent and received timestamps
        // below cover only the network exchange.
        val requestResponseDuration = endMs - startMs
        //系统毫秒数
        val systemClockMs = response.receivedResponseAtMillis - response.sentRequestAtMillis

        if (!RetrofitSdk.release) Log.d("XMRetrofit", "Retrofit请求"
                + ">>>url=" + request.url.toString().trim()
                + ", method=" + request.method
                + "\n整体请求耗时(包含拦截器耗时)" + requestResponseDuration.formatDuration()
                + "，请求耗时" + systemClockMs.formatDuration()
                + "\n请求参数：" + request.requestToString()
                + "\n请求结果：" + response.responseToString())

        // 保存服务器时间
        response.recordServerTime()
        return response
    }

}
