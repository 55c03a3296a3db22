/*
 * Serializes any value, null included, with one shared Gson that is created lazily.
 */
package json

import com.google.gson.Gson

object JsonUtil {
    private val gson by lazy { Gson() }

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
