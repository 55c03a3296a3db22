/*
 * Checks the cold start: Boot.start must leave the launcher AppActivity resumed as the tracked
 * instance, and the startup initializers must have filled the router table so Router2 resolves
 * host.AppInfo.
 */
package com.obreren.cyljw

import androidx.lifecycle.Lifecycle
import com.yb.adx.activity.AdvertTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.Router2

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun bootResumesTheLauncherAndRunsTheStartupInitializers() {
        val controller = Boot.start()
        assertEquals(Lifecycle.State.RESUMED, controller.get().lifecycle.currentState)
        assertEquals(controller.get(), AppActivity.getInstance())
        // AdxSdkInitializer read the router table
        assertNotNull(Router2.find(host.AppInfo::class.java).get())
    }
}
