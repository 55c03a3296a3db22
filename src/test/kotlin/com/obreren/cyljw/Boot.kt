/*
 * Gives each test a simulated app process. start resets activities, network, permissions and
 * androidx.startup, then launches AppActivity. runActivities does what the system would with
 * started and finished activities, and settle and settleUntil advance the main looper in 100 ms
 * steps while real background threads run. The controllers list is the shared state: start tears
 * down what the previous test left, and runActivities adds and removes entries. events and
 * eventsSince read what the Cocos bridge evaluated, so tests take a mark from events().size before
 * acting.
 */
package com.obreren.cyljw

import adx.server.AdxServer
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.cocos.lib.CocosJavascriptJavaBridge
import java.nio.file.Paths
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Boots the app as Android would: the application (Robolectric made it), the manifest's
 * InitializationProvider, then the launcher AppActivity; with the ad SDK pointed at the
 * middle-platform stand-in on 127.0.0.1.
 */
object Boot {
    /** One server for the JVM: HttpCore reads its URL once. */
    val server: AdxServer by lazy {
        // Because the property is set as a side effect of building the server, it exists before
        // anything reads it, provided server is touched first.
        AdxServer(Paths.get("stubs/adx-server/channel-info.json"), Paths.get("stubs/adx-server/msa.pem"))
            .also { System.setProperty("adx.server.url", it.url()) }
    }

    /** The activities the host created, so that it can end those that finish. */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Intents the app started for other apps or the system, oldest first. */
    val external = mutableListOf<android.content.Intent>()

    fun start(): ActivityController<AppActivity> {
        // Touching the lazy server forces it to be built, so the URL property is set before the
        // initializers below run.
        server
        // a new process: what the last one left open is gone
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        external.clear()
        // the device is online: its default network reaches the internet
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The active network gets internet plus Wi-Fi capability, so connectivity checks in the
        // app see the device as online.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // a normal permission: granted when the app is installed
        shadowOf(app).grantPermissions(android.Manifest.permission.QUERY_ALL_PACKAGES)
        // androidx.startup keeps its initializers per process; every Robolectric test is a new start.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Creating the provider runs the manifest's startup initializers, as on a real cold start.
        // This only works because sInstance was cleared just before.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obreren.cyljw.androidx-startup")
        // setup drives create, start and resume. The controller is kept so the next start, or
        // runActivities, can end it.
        return Robolectric.buildActivity(AppActivity::class.java).setup().also { controllers.add(it) }
    }

    /**
     * What the system would do with the activities: create those of this app that were started,
     * end those that finished. Other apps' intents are printed.
     */
    fun runActivities() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // Drains every started intent in turn. Intents without a component, or aimed at
            // another package, go to external instead of being launched.
            val intent = shadowOf(app).nextStartedActivity ?: break
            val component = intent.component
            if (component == null || component.packageName != app.packageName) {
                println("  started $intent")
                external.add(intent)
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            // The activity is built with its intent, so extras and data reach it as in a real
            // launch.
            controllers.add(Robolectric.buildActivity(type, intent).setup())
        }
        // filter makes a copy first, so removing from controllers inside forEach is fine. Only
        // finished, not yet destroyed activities get the rest of their lifecycle.
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
            it.pause().stop().destroy()
            controllers.remove(it)
        }
    }

    /** Runs the main looper, letting background work (HTTP, timers) finish, for [millis] of clock. */
    fun settle(millis: Long = 3000) {
        val looper = shadowOf(Looper.getMainLooper())
        // The clock advances in 100 ms steps. For example, 500 gives five steps, while 50 gives
        // none and leaves only the final idle below.
        repeat((millis / 100).toInt()) {
            looper.idleFor(Duration.ofMillis(100))
            runActivities()
            // The real sleep lets background threads such as HTTP calls progress between looper
            // steps.
            Thread.sleep(15)
        }
        // A final idle runs whatever is due at the current clock, including work posted during the
        // last step.
        looper.idle()
        runActivities()
    }

    /** Settles in steps of 100 ms until [done] holds: background work (HTTP) may take its time, up to 20 s. */
    fun settleUntil(done: () -> Boolean) {
        // The deadline is real time, not looper time, so slow HTTP work still gets up to 20 s.
        val deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        while (!done() && System.nanoTime() < deadline) settle(100)
        // If the condition still fails after the deadline, check throws IllegalStateException with
        // this message.
        check(done()) { "not settled in 20 s" }
    }

    /** What the game received so far. */
    fun events(): List<String> = CocosJavascriptJavaBridge.evaluated()

    /** What the game received after the first [mark] events. */
    fun eventsSince(mark: Int): List<String> = events().drop(mark)
}
