/*
 * Starts the HTTP and ad SDK startup components through androidx.startup's AppInitializer, the
 * Retrofit one first. Java callers can use init as a static method.
 */
package initializer

import android.app.Application
import androidx.startup.AppInitializer
import com.misano.lib.httpktx.startup.RetrofitStartUp
import com.yb.adx.startup.AdxSdkInitializer

/**
 * Runs the SDK's startup initializers; each runs once a process, whether the manifest's
 * InitializationProvider already ran it or not.
 */
object Initializer {
    @JvmStatic
    fun init(app: Application) {
        AppInitializer.getInstance(app).apply {
            initializeComponent(RetrofitStartUp::class.java)
            initializeComponent(AdxSdkInitializer::class.java)
        }
    }
}
