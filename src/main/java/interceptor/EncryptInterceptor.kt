/*
 * Encrypts the outgoing request body and decrypts the incoming response body through RetrofitSdk
 * in one pass: the request is rewritten and sent first, and the response it returns is then
 * decrypted. GET requests, requests with no body, multipart bodies and setups with no encrypt
 * delegates are sent unchanged. Image responses, responses with no body and setups with no decrypt
 * delegates come back unchanged. Both directions pass the full request URL string to RetrofitSdk
 * along with the text.
 */
package interceptor

import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

internal class EncryptInterceptor: AbsInterceptor() {

    override val priority: Int = 1

    override fun interceptChain(chain: Interceptor.Chain): Response {
        val encryptResponse = encryptRequest(chain)
        return decryptResponse(encryptResponse)
    }

    private fun decryptResponse(response: Response): Response {
        // 如果没注册解密器，则直接返回
        if (RetrofitSdk.decryptDelegateList.isEmpty()) {
            return response
        }

        // 如果是图片类型，则直接返回，不进行解密
        if (response.header("Content-Type")?.startsWith("image/") == true) {
            return response
        }

        // 获取响应体
        val responseBody = response.body ?: return response

        // 得到实际字符串数据
        val responseJson = responseBody.string()
        val url = response.request.url.toString()
        val decryptJson = RetrofitSdk.decrypt(url, responseJson)

        val newBody = decryptJson.toResponseBody(responseBody.contentType())
        return response.newBuilder()
            .body(newBody)
            .build()
    }

    private fun encryptRequest(chain: Interceptor.Chain): Response {
        /**
         * 设置了开关才进行加密，为空则不进行加密
         * GET请求没有请求体，不进行加密
         */
        val request = chain.request()
        val method = request.method
        if (RetrofitSdk.isEncryptDelegatesEmpty() || method == "GET") {
            return chain.proceed()
        }

        val requestBody = request.body
        if (requestBody == null || requestBody is MultipartBody) {
            return chain.proceed()
        }

        // 开始加密 Body 请求
        val url = request.url.toString()
        // The body is serialized into an okio buffer and read as UTF-8, so the encrypted string
        // replaces the whole payload, not single fields.
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        val requestStr = buffer.readUtf8()
        val encryptJson = RetrofitSdk.encrypt(url, requestStr)
        if (!RetrofitSdk.release) Log.d("AbsInterceptor", "加密前的请求参数：$requestStr，加密后的结果：$encryptJson")

        // 将加密后的字符串封装到请求体
        val newBody = encryptJson.toRequestBody(requestBody.contentType())
        val newRequest = request.newBuilder()
            .method(method, newBody)
            .build()

        return chain.proceed(newRequest)
    }

}
