/*
 * Reads device and app identity from the global AppContext.
 */
package common

import android.annotation.SuppressLint
import android.provider.Settings
import app.AppContext
import java.util.UUID

/**
 * An empty ANDROID_ID counts as missing, and the random fallback is generated again on every call
 * and never stored.
 */
object DeviceIdentifier {
    /**
     * The device's ANDROID_ID; a random 16-hex-digit id where the system has none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(AppContext.get().contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().replace("-", "").take(16)
}

object AppPackage {
    /** 应用包名 */
    @JvmStatic
    fun packageName(): String = AppContext.get().packageName
}
