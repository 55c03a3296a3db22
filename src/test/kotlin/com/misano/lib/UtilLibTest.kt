/*
 * Robolectric tests for the utility libraries: network state flows, the cancelling loader,
 * countdown and count-up timers, lifecycle-bound collectors, throttled clicks with a Router
 * interceptor, view and text helpers, DataStore preferences, and the activity stack with the app
 * visibility monitor. Most checks run in real time with short delays. The timer test uses
 * runTest's virtual time, so its one-second steps finish at once.
 */
package com.misano.lib

import android.net.NetworkCapabilities
import android.view.View
import android.widget.FrameLayout
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.GridLayoutManager
import app.AppContext
import collection.removeDuplicates
import com.misano.lib.flow.LifecycleBoundMutableStateFlow
import com.misano.lib.flow.collectOnlyOnce
import com.misano.lib.flow.collectWithCount
import com.misano.lib.flow.timerDown
import com.misano.lib.flow.timerUp
import com.misano.lib.ktx.lazy.lazyMutableList
import com.misano.lib.ktx.text.fromJsonClass
import com.misano.lib.ktx.text.fromJsonType
import com.misano.lib.ktx.text.md5
import com.misano.lib.ktx.widget.OnViewClickListenerImpl
import com.misano.lib.ktx.widget.ThrottleClickListener
import com.misano.lib.ktx.widget.removeFromParent
import com.misano.lib.ktx.widget.setOnViewClickListener
import com.misano.lib.ktx.widget.setSpanSizeLookup
import com.misano.lib.loader.LoaderImpl
import com.misano.lib.loader.MutationInterruptedException
import com.misano.library.utils.ActivityStackManager
import com.misano.library.utils.AppVisibilityMonitor
import com.misano.library.utils.UtilsManager
import com.obreren.cyljw.Boot
import com.sd.lib.network.MultiNetworkConnectivity
import com.sd.lib.network.NetworkConnectivity
import com.sd.lib.network.NetworkState
import com.sd.lib.network.NetworkStateDefaults
import com.yb.adx.util.DataStoreUtil
import com.yb.adx.util.IntPreferenceFlow
import com.yb.adx.util.StringPreferenceFlow
import com.yb.adx.util.clearAllPreferences
import com.yb.adx.util.clearKeysEdit
import com.yb.adx.util.setBeanEdit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class UtilLibTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a NetworkCapabilities with or without the INTERNET capability; that capability is
     * what the tests below read as connected.
     */
    private fun capabilities(internet: Boolean) = ShadowNetworkCapabilities.newInstance().also {
        if (internet) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @Test
    fun networkStateFollowsTheCallbacksAndAQuickReconnectIsNotSeen() = runBlocking {
        val connectivity = NetworkConnectivity(app.getSystemService(android.net.ConnectivityManager::class.java)!!)
        val wifi = ShadowNetwork.newInstance(7)
        connectivity.onCapabilitiesChanged(wifi, capabilities(internet = true))
        val seen = mutableListOf<NetworkState>()
        // The collector runs on Dispatchers.Default while this coroutine drives the callbacks and
        // delays.
        val job = launch(kotlinx.coroutines.Dispatchers.Default) { connectivity.networkFlow().collect { seen.add(it) } }
        delay(200)
        connectivity.onLost(wifi)
        delay(200)
        connectivity.onCapabilitiesChanged(wifi, capabilities(internet = true))
        delay(200)
        // Only the first connected state was seen; the quick loss and reconnect produced no
        // emission.
        assertEquals(1, seen.size)
        assertTrue(seen.single().isConnected())
        connectivity.onLost(wifi)
        // A loss that stays in place for 900 ms is emitted as the shared disconnected instance.
        delay(900)
        assertSame(NetworkStateDefaults.disconnected(), seen.last())
        job.cancel()
    }

    @Test
    fun multiNetworkStateListsEachNetworkUntilItIsLost() = runBlocking {
        val connectivity = MultiNetworkConnectivity(app.getSystemService(android.net.ConnectivityManager::class.java)!!)
        val wifi = ShadowNetwork.newInstance(1)
        val cellular = ShadowNetwork.newInstance(2)
        connectivity.onCapabilitiesChanged(wifi, capabilities(internet = true))
        connectivity.onCapabilitiesChanged(cellular, capabilities(internet = false))
        // The flow holds one state per network, in callback order; cellular lacks INTERNET and
        // reads as not connected.
        assertEquals(listOf(true, false), connectivity.networkFlow().first().map { it.isConnected() })
        connectivity.onLost(wifi)
        // A lost network drops out of the list.
        assertEquals(listOf(false), connectivity.networkFlow().first().map { it.isConnected() })
    }

    @Test
    fun aNewerLoadCancelsTheOlderOne() = runBlocking {
        val loader = LoaderImpl(notifyLoading = true)
        // Makes sure the older load is inside its block before the newer one starts.
        val started = CompletableDeferred<Unit>()
        val older = async { runCatching { loader.load { started.complete(Unit); delay(5_000); "old" } } }
        started.await()
        // The newer load returns its own Result while the older one, still in its delay, is
        // interrupted.
        assertEquals(Result.success("new"), loader.load { "new" })
        // runCatching catches MutationInterruptedException, so an interrupted load throws rather
        // than returning a failed Result.
        assertTrue(older.await().exceptionOrNull() is MutationInterruptedException)
        // An exception thrown inside the block comes back as a failed Result and is not thrown.
        assertEquals("boom", loader.load<String> { throw IllegalStateException("boom") }.exceptionOrNull()?.message)
    }

    @Test
    fun timersCountAndCollectorsStop() = runTest {
        // Both ends are included, so timerDown(3) emits four values.
        assertEquals(listOf(3, 2, 1, 0), timerDown(3).toList())
        // The Long form steps down by 1000 ms, emitting 2500, 1500 and 500, and stops before it
        // would go below zero.
        assertEquals(listOf(2500L, 1500L, 500L), timerDown(2500L).toList())
        assertEquals(listOf(0, 1, 2), timerUp(2).toList())
        val taken = mutableListOf<Int>()
        // collectWithCount stops after two values, so only 0 and 1 are taken.
        com.misano.lib.flow.timer(1000).collectWithCount(this, 2) { taken.add(it) }
        testScheduler.advanceUntilIdle()
        assertEquals(listOf(0, 1), taken)
    }

    private class Owner : LifecycleOwner {
        /**
         * createUnsafe skips the main-thread checks of LifecycleRegistry.
         */
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @Test
    fun lifecycleCollectorsRunOnlyWhileTheOwnerIsActive() {
        val owner = Owner().apply { lifecycle.currentState = Lifecycle.State.STARTED }
        val values = MutableStateFlow(1)
        val once = mutableListOf<Int>()
        // collectOnlyOnce takes only the first value, 1, and ignores the later 2.
        values.collectOnlyOnce(owner, Lifecycle.State.STARTED) { once.add(it) }
        Boot.settle(100)
        values.value = 2
        Boot.settle(100)
        assertEquals(listOf(1), once)

        // Collects from the state flow only while the owner is at least at minActiveState.
        val bound = LifecycleBoundMutableStateFlow<Int>().apply {
            this.owner = owner
            minActiveState = Lifecycle.State.RESUMED
            stateFlow = values
        }
        val seen = mutableListOf<Int>()
        val job = kotlinx.coroutines.MainScope().launch { bound.collect { seen.add(it) } }
        Boot.settle(100)
        assertTrue(seen.isEmpty()) // only STARTED
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        Boot.settle(100)
        // On reaching RESUMED, the collector gets the flow's current value, 2.
        assertEquals(listOf(2), seen)
        job.cancel()
    }

    @Test
    fun clicksAreThrottledAndAnInterceptorMaySupplyTheListener() {
        val view = View(app)
        var clicks = 0
        // Two quick clicks count once because the listener is throttled.
        view.setOnViewClickListener { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        var supply = true
        // The interceptor answers for ThrottleClickListener. args[1] is the click action, which it
        // wraps in a listener the test builds.
        router.Router.addInterceptor(ThrottleClickListener::class.java) { args ->
            @Suppress("UNCHECKED_CAST")
            if (supply) OnViewClickListenerImpl(0, args[1] as (View) -> Unit) else null
        }
        val fast = View(app)
        fast.setOnViewClickListener { clicks++ }
        // supply is turned off only after the listener was set, so the supplied listener, which
        // lets both clicks through, is already in place.
        supply = false
        fast.performClick()
        fast.performClick()
        // Both clicks on the supplied listener count: 1 + 2 = 3.
        assertEquals(3, clicks)
    }

    @Test
    fun viewAndTextHelpers() {
        val parent = FrameLayout(app)
        val child = View(app).also { parent.addView(it) }
        removeFromParent(child)
        assertEquals(0, parent.childCount)
        removeFromParent(child) // no parent: nothing happens

        val grid = GridLayoutManager(app, 4)
        // Position 0 spans all 4 columns, and every other position takes one.
        grid.setSpanSizeLookup { spanCount, position -> if (position == 0) spanCount else 1 }
        assertEquals(listOf(4, 1), listOf(grid.spanSizeLookup.getSpanSize(0), grid.spanSizeLookup.getSpanSize(1)))

        // Checks md5 against a fixed lowercase hex digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5())
        assertEquals(listOf(Pair("a", "1")), "[{\"first\":\"a\",\"second\":\"1\"}]".fromJsonType(com.soldarel.core.AdSdkCore.PairListTypeToken()))
        // Malformed JSON yields null rather than an exception.
        assertNull("{not json".fromJsonType(com.soldarel.core.AdSdkCore.PairListTypeToken()))
        assertEquals(Pair("k", "v"), "{\"first\":\"k\",\"second\":\"v\"}".fromJsonClass(Pair::class.java))
        // Keeps the first occurrence of each value in order: a, b, a, c, b becomes a, b, c.
        assertEquals(mutableListOf("a", "b", "c"), mutableListOf("a", "b", "a", "c", "b").apply { removeDuplicates() })
        // A property delegate that creates the list on first access.
        val list by lazyMutableList<String>()
        list.add("x")
        assertEquals(listOf("x"), list)
    }

    data class Bean(val name: String, val level: Int)

    @Test
    fun dataStoreKeepsTypedValuesBeansAndTheProtectedKeysOnClear() = runBlocking {
        AppContext.init(app)
        DataStoreUtil.setValue("s", "text")
        DataStoreUtil.setValue("i", 3)
        DataStoreUtil.setValue("l", 4L)
        DataStoreUtil.setValue("b", true)
        DataStoreUtil.setValue("d", 1.5)
        DataStoreUtil.setValue("bean", Bean("x", 2))
        /**
         * Each setValue overload stores its own type, and each value reads back through the
         * matching getter.
         */
        assertEquals(listOf<Any?>("text", 3, 4L, true, 1.5),
            listOf(DataStoreUtil.getString("s"), DataStoreUtil.getInt("i", 0), DataStoreUtil.getLong("l", 0),
                DataStoreUtil.getBoolean("b", false), DataStoreUtil.getDouble("d", 0.0)))
        assertEquals(Bean("x", 2), DataStoreUtil.getBean("bean", Bean::class.java))
        /**
         * A missing key returns the default bean that was passed in.
         */
        assertEquals(Bean("d", 0), DataStoreUtil.getBean("missing", Bean::class.java, Bean("d", 0)))
        setBeanEdit("bean2", Bean("y", 1))
        /**
         * setBeanEdit stores the bean as a JSON string, which a string preference flow can read.
         */
        assertEquals("{\"name\":\"y\",\"level\":1}", StringPreferenceFlow(DataStoreUtil.dataStore.data, "bean2").first())
        assertEquals(3, IntPreferenceFlow(DataStoreUtil.dataStore.data, "i").first())

        DataStoreUtil.setString("key_android_id", "id")
        /**
         * Removes only the named keys.
         */
        DataStoreUtil.dataStore.edit { it.clearKeysEdit("s", "b") }
        assertNull(DataStoreUtil.getString("s"))
        /**
         * Clears everything except i, the key passed in to keep, and key_android_id, which
         * survives the clear.
         */
        DataStoreUtil.dataStore.edit { clearAllPreferences(it, "i") }
        /**
         * Intersecting with the keys this test wrote ignores any keys that other tests may have
         * left in the store.
         */
        assertEquals(setOf("i", "key_android_id"), DataStoreUtil.dataStore.data.first().asMap().keys.map { it.name }.toSet()
            .intersect(setOf("i", "key_android_id", "l", "d", "bean")))
        assertEquals(3, DataStoreUtil.dataStore.data.first()[intPreferencesKey("i")])
    }

    @Test
    fun theStackKnowsTheTopActivityAndTheMonitorTheAppsVisibility() {
        val controller = Boot.start()
        val events = mutableListOf<String>()
        AppVisibilityMonitor.getInstance().addListener(object : AppVisibilityMonitor.OnVisibilityChangedListener {
            override fun onApplicationHidden() { events.add("hidden") }
            override fun onApplicationShown(timestamp: Long) { events.add("shown") ; assertTrue(timestamp > 0) }
        })
        // Pausing and stopping the only activity reports the app as hidden; restarting and
        // resuming it reports it as shown.
        controller.pause().stop()
        controller.restart().resume()
        assertEquals(listOf("hidden", "shown"), events)
        // The resumed activity is the top of the stack until it finishes.
        assertSame(controller.get(), ActivityStackManager.getInstance().getTopActivity())
        controller.get().finish()
        assertNull(ActivityStackManager.getInstance().getTopActivity())

        // After release, lifecycle changes no longer reach the listener, so the event list stays
        // the same.
        UtilsManager.getInstance().release()
        controller.pause().stop()
        assertEquals(listOf("hidden", "shown"), events)
    }
}
