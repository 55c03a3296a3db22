/*
 * A Retrofit converter factory that wraps Gson. Each response body is read to text and passed to a
 * logging callback, and Gson then parses a rebuilt copy of it. Request bodies go straight to Gson.
 */
package converter

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Parses with Gson and hands each response body's text to [logger] first.
 */
class ResponseBodyConverterFactory(private val logger: String.() -> Unit) : Converter.Factory() {
    private val gson = GsonConverterFactory.create()

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null lets Retrofit try the next factory when Gson has no converter for the
        // type.
        val delegate = gson.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body ->
            val contentType = body.contentType()
            val text = body.use { it.string() }
            text.logger()
            // The buffered text is wrapped again with the original content type because the first
            // body was consumed and closed.
            delegate.convert(text.toResponseBody(contentType))
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
