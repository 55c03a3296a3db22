/*
 * Helpers behind the logging interceptor: package-visible wrappers over private functions that
 * record the server's Date header, render a request or response as readable text, and format
 * millisecond durations. Most body read failures are caught and ignored, and fall back to
 * placeholder text.
 */
package interceptor

import com.misano.lib.httpktx.util.HttpServerTimeUtil
import com.misano.lib.httpktx.elapsed
import okhttp3.Request
import okhttp3.Response
import okhttp3.MultipartBody
import okio.Buffer
import org.json.JSONTokener

internal fun Response.recordServerTime() {
    saveServerTime()
}

internal fun Request?.requestToString(): String {
    return readRequestBody()
}

internal fun Response?.responseToString(): String {
    return readResponseBody()
}

internal fun Long.formatDuration(): String {
    return formatMillis()
}

private fun Response.saveServerTime() {
    // 保存服务器时间
    val url = request.url.toString()
    // A response with no parsable Date header records nothing.
    val serverDate = headers.getDate("Date") ?: return
    val serverTime = serverDate.time
    // The request's cost decides which sample of the server time is kept.
    val requestCost = elapsed()
    HttpServerTimeUtil.updateServerTime(url, serverTime, requestCost)
}

private fun Request?.readRequestBody(): String {
    // nullable类型判断下，有的接口访问的时候without request body
    if (this == null) return "Request is Null"
    val requestBody = body ?: return "无"
    // 忽略掉文件类型的参数 因为是二进制暂时无法解析 直接忽略，否则会直接导致错误
    val buffer = Buffer()
    // Each multipart part is listed as its content type plus its Content-Disposition. Only parts
    // whose type is neither multipart nor image get their bytes copied in after ", value= ".
    val multipartBody = if (requestBody is MultipartBody) requestBody else null
    //处理文件类型
    multipartBody?.parts?.let {
        multipartBody.parts.forEach { part ->
            val contentType = part.body.contentType()?.toString() ?: return@forEach

            val out = "contentType=【$contentType】"
            buffer.writeString(out, Charsets.UTF_8)
            // 添加其他信息
            val headers = part.headers
            if (headers != null) {
                // MultipartBody.Part{headers=Headers{Content-Disposition: form-data; name="pic"; filename="290ad1ba317b99b8.jpg"}, body=okhttp3.internal.http.RealResponseBody@a1f94a3}
                val contentDisposition = headers["Content-Disposition"]
                contentDisposition?.run {
                    buffer.writeString(" $this ", Charsets.UTF_8)
                }
            }
            //图片 文件  二进制
            if (!contentType.startsWith("multipart") && !contentType.startsWith("image")) {
                buffer.writeString(", value= ", Charsets.UTF_8)
                try {
                    part.body.writeTo(buffer)
                } catch (e: Exception) {
                }
            }
            buffer.writeString("\n", Charsets.UTF_8)
        }
    }
    // 不带文件
        ?: try {
            // This branch runs only for non-multipart bodies, because a MultipartBody always has a
            // non-null parts list and let then yields Unit.
            requestBody.writeTo(buffer)
        } catch (e: Exception) {
        }
    val readUtf8 = try {
        buffer.readUtf8()
    } catch (e: Exception) {
        null
    }
    // An empty buffer and a failed UTF-8 read both report "无".
    return if (readUtf8.isNullOrEmpty()) "无" else readUtf8
}

private fun Response?.readResponseBody(): String {
    val sb = StringBuilder()
    if (this == null) return "Response is Null"
    sb.append("code=").append(code).append("  ")
    sb.append("message=").append(message).append("  ")
    sb.append("reponseBody=")
    val responseBody = body
    if (responseBody == null) {
        sb.append("Response body is Null")
    } else {
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        try {
            // Buffers the whole body; reading from a clone of that buffer leaves the body readable
            // for the caller after logging.
            source.request(Long.MAX_VALUE)
        } catch (e: Exception) {
        }
        var result: String = ""
        // A content length of 0 leaves result empty, while an unknown length of -1 still reads the
        // buffer.
        if (contentLength != 0L) {
            // 克隆缓冲区，通过UTF-8读取字符串
            result = source.buffer.clone().readUtf8()
        }
        try {
            // Text that starts and ends with matching braces or brackets is parsed with
            // JSONTokener and re-serialized; if parsing fails, the raw text is kept.
            if (isJsonString(result)) {
                result = (JSONTokener(result).nextValue()).toString()
            }
        } catch (e: Exception) {
        }
        sb.append(result)
    }
    return sb.toString()
}

private fun isJsonString(content: String): Boolean {
    if (content.isNotEmpty()) {
        if (content.startsWith("{") && content.endsWith("}")
            || (content.startsWith("[") && content.endsWith("]"))
        ) {
            return true
        }
    }
    return false
}

private fun Long.formatMillis(): String {
    return when {
        // For example, 850 gives 850ms, 2500 gives 2.5s and 125000 gives 2m5s. Negative values
        // take this first branch, and an hour or more falls back to plain ms.
        this < 1000L -> "${this}ms"
        this < 60000L -> "${this / 1000f}s"
        this < 3600000L -> {
            val minutes = this / 60000L
            val seconds = this % 60000L / 1000L
            "${minutes}m${seconds}s"
        }
        else -> "${this}ms"
    }
}
