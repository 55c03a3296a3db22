/*
 * Reads the app's channel name from the manifest meta-data and checks it for the hg prefix,
 * ignoring case.
 */
package channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道：manifest 中 meta-data CHANNEL 的值
 */
object ChannelNameUtil {
    @JvmStatic
    fun getChannelName(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Missing meta-data or a missing key gives an empty string, which isHgChannel treats as
        // false.
        return info.metaData?.getString("CHANNEL").orEmpty()
    }

    @JvmStatic
    fun isHgChannel(context: Context) = getChannelName(context).startsWith("hg", ignoreCase = true)
}
