package deviceid

import android.content.Context
import android.net.Uri

interface OaidCallback {
    fun onOaidResult(result: String)

    fun onOaidError(error: Exception)
}

/**
 * Reads the OAID from the system's unified OAID content provider (content://com.android.id/oaid),
 * which phones that support OAID publish.
 */
object OaidHelper {
    private val OAID_URI = Uri.parse("content://com.android.id/oaid")

    @JvmStatic
    fun getOaid(context: Context, callback: OaidCallback) {
        val oaid = try {
            context.contentResolver.query(OAID_URI, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("value")) else null
            }
        } catch (e: Exception) {
            return callback.onOaidError(e)
        }
        if (oaid.isNullOrEmpty()) {
            callback.onOaidError(UnsupportedOperationException("this device publishes no OAID"))
        } else {
            callback.onOaidResult(oaid)
        }
    }
}
