/*
 * Rewrites each outgoing request's headers before passing it on. Extra params from RetrofitSdk are
 * added only where the request lacks that header. A Cache-Switch header of "false" becomes
 * no-cache headers and is then removed. A missing User-Agent, or the literal okhttp/4.12.0
 * default, is replaced with one built from the app context.
 */
package interceptor

import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import okhttp3.Interceptor
import okhttp3.Response
import app.AppContext
import com.misano.lib.httpktx.userAgent

internal class HeaderInterceptor : AbsInterceptor() {

    override val priority: Int = 1

    override fun interceptChain(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // With no extra params, only the Cache-Switch and User-Agent handling below applies.
        val headerParams = RetrofitSdk.getExtraParams()

        /**
         *  不要使用 setHeader(String key, String value)
         *  这个会将之前的相同key值替换了（覆盖）
         */
        if (!RetrofitSdk.release) Log.d("AbsInterceptor", "HeaderInterceptor>>>" + request.headers("Cache"))
        val newBuilder = request.newBuilder()
        headerParams.forEach {
            val key = it.key
            val value = it.value.toString()
            // Entries whose key is empty, or whose value is empty after toString(), are skipped. A
            // non-empty header already on the request wins over the extra param.
            if (key.isNotEmpty() && value.isNotEmpty() && request.header(key).isNullOrEmpty()) {
                newBuilder.addHeader(key, value)
            }
        }

        val header = request.header("Cache-Switch")
        if (header == "false") {
            newBuilder.header(
                "Cache-Control",
                "no-cache, no-store, must-revalidate"
            ) // 告诉浏览器、缓存服务器、或任何其他的缓存组件，都不可以对资源进行缓存
            newBuilder.header("Pragma", "no-cache") // Pragma 是一个在HTTP/1.0中规定的通用首部，这个首部的效果依赖于不同的实现，所以在“请求-响应”链中可能会有不同的效果
            newBuilder.header("Expires", "0")
            // 删除不需要的自定义key-value(因为这个请求头没有被该请求的接口方法使用，所以这就是一个无用的请求头了，最后需要去掉)
            newBuilder.removeHeader("Cache-Switch")
        }

        // 设置userAgent
        val userAgent = request.header("User-Agent")
        // The default is matched as this exact string, so any other OkHttp version's default agent
        // is kept as is.
        if (userAgent.isNullOrEmpty() || userAgent == "okhttp/4.12.0") {
            val context = AppContext.get()
            newBuilder.header("User-Agent", context.userAgent())
        }

        return chain.proceed(newBuilder.build())
    }

}
