/*
 * Covers the bridge between the game and Android. Each test boots the app with Boot.start and then
 * calls GameUtil, AdSdkUtil, SuperRedUtil or an activity's static helper. The checks look at what
 * reached the game (window.callGame strings through Boot.events), which intents were started, or
 * what Robolectric's shadows recorded. openGamePage sets the openGameActivity flag and asks
 * AppActivity to start GameActivity, so tests that need the game page call it after Boot.start.
 * The upload test feeds a local MockWebServer whose queued responses are used in order.
 */
package com.obreren.cyljw

import android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED as PAUSED
import android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED as RESUMED
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class GameBridgeTest {
    /**
     * A getter, so each use reads the current test's application rather than one cached from an
     * earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The game page opens, as after the ad SDK's init. */
    private fun openGamePage() {
        // Without this flag set, startGameActivity creates no GameActivity, as the gate test below
        // shows.
        GameUtil.openGameActivity = true
        AppActivity.getInstance().startGameActivity()
        Boot.settle(200)
    }

    @Test
    fun hideSplashRemovesTheSplashLayer() {
        val activity = Boot.start().get()
        val content = activity.requireViewById<android.view.ViewGroup>(android.R.id.content)
        assertEquals(2, content.childCount) // the game surface and the splash
        // After hiding, only the game surface is left in the content view.
        GameUtil.hideSplash()
        Boot.settle(200)
        assertEquals(1, content.childCount)
    }

    @Test
    fun gamePageOpensOnlyWhileAllowedAndCloses() {
        val activity = Boot.start().get()
        // With the flag false, the request is ignored and no game page exists even after settling.
        GameUtil.openGameActivity = false
        activity.startGameActivity()
        Boot.settle(200)
        assertFalse(GameUtil.isGameActivityCreated())

        GameUtil.openGameActivity = true
        activity.startGameActivity()
        Boot.settle(200)
        assertTrue(GameUtil.isGameActivityCreated())

        // doFinish is static. Once settled, the finished page is destroyed by Boot.runActivities
        // and no longer counts as created.
        GameActivity.doFinish()
        Boot.settle(200)
        assertFalse(GameUtil.isGameActivityCreated())
    }

    @Test
    fun exitGameClosesBothPagesAndKillsTheProcess() {
        val activity = Boot.start().get()
        openGamePage()
        val game = GameActivity.getInstance()
        GameUtil.exitGame()
        // Both pages are already finishing without any settle, and the process kill is what
        // ShadowProcess recorded.
        assertTrue(game.isFinishing && activity.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(GameUtil.isGameFinished())
    }

    @Test
    fun jumpToAppLaunchesThePackageOrMovesTheTaskBack() {
        val activity = Boot.start().get()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.other", "com.example.other.Main")
        // The other app's launcher activity is registered with the package manager, so jumpToApp
        // can resolve a launch intent for it.
        shadowOf(app.packageManager).addActivityIfNotPresent(launch.component!!)
        shadowOf(app.packageManager).addIntentFilterForActivity(launch.component!!, android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        GameUtil.jumpToApp("Other", "com.example.other")
        assertEquals("com.example.other", shadowOf(app).nextStartedActivity.component?.packageName)
        // A resolvable package is started directly, and the task stays in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        GameUtil.jumpToApp("Unknown", "com.example.missing")
        // A package without a launch intent makes the app move its task to the back instead.
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun openGalleryHandsThePickedImageToTheGame() {
        Boot.start()
        openGamePage()
        // A three-byte file in the cache dir is the picked image. Its name and Base64 contents
        // must come back to the game.
        val picked = File(app.cacheDir, "cat.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val mark = Boot.events().size
        GameUtil.openGallery()
        Boot.settle(200)
        val game = GameActivity.getInstance()
        // The pick request has no component, so Boot.runActivities files it under external instead
        // of launching it.
        val request = Boot.external.single()
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // The result goes to the game page, which started the request, with the file's URI as its
        // data.
        shadowOf(game).receiveResult(request, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Boot.settle(200)
        val expected = "{\"image\":\"${Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.NO_WRAP)}\",\"name\":\"cat.png\"}"
        assertEquals(listOf("window.callGame('OpenGalleryResult', $expected);"), Boot.eventsSince(mark))
    }

    @Test
    fun uploadPostsEachImageAndParamAndReportsTheOutcome() {
        Boot.start()
        val server = MockWebServer()
        // Responses are served in queue order: the first upload gets this JSON body and the second
        // gets a 500.
        server.enqueue(MockResponse().setBody("{\"urls\":[\"a.png\"]}"))
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        val image = "data:image/png;base64," + Base64.encodeToString("png-bytes".toByteArray(), Base64.NO_WRAP)
        val mark = Boot.events().size

        GameUtil.uploadImagesWithOkHttp("[\"$image\"]", "[\"a.png\"]", "{\"userId\":7}", "{}", server.url("/upload").toString())
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val body = request.body.readUtf8()
        // The data URI's Base64 payload is decoded into a part named image, with its filename
        // taken from the names list.
        assertTrue(body.contains("name=\"image\"; filename=\"a.png\"") && body.contains("png-bytes"))
        // Each key in the params JSON becomes its own form field: userId is sent with the value 7.
        assertTrue(body.contains("name=\"userId\"") && body.contains("\r\n\r\n7\r\n"))
        // The upload is asynchronous, so the test waits for the game event rather than for the
        // request.
        Boot.settleUntil { Boot.eventsSince(mark).size == 1 }
        assertEquals("window.callGame('UploadImageSuccess', {\"urls\":[\"a.png\"]});", Boot.eventsSince(mark).single())

        GameUtil.uploadImagesWithOkHttp("[\"$image\"]", "[\"a.png\"]", "{}", "{}", server.url("/upload").toString())
        server.takeRequest(5, TimeUnit.SECONDS)
        Boot.settleUntil { Boot.eventsSince(mark).size == 2 }
        // A non-success status is turned into UploadImageFailed carrying the code and status text.
        assertEquals("window.callGame('UploadImageFailed', \"HTTP 500: Server Error\");", Boot.eventsSince(mark).last())

        val url = server.url("/upload").toString()
        // After shutdown the same URL refuses connections, so the third upload fails with a
        // connection error message.
        server.shutdown()
        GameUtil.uploadImagesWithOkHttp("[\"$image\"]", "[\"a.png\"]", "{}", "{}", url)
        Boot.settleUntil { Boot.eventsSince(mark).size == 3 }
        assertTrue(Boot.eventsSince(mark).last().startsWith("window.callGame('UploadImageFailed', \"Failed to connect"))
    }

    @Test
    fun showTipsShowsBothTextsAndDismissesAfterTheDelay() {
        Boot.start()
        // The arguments are content first, then title, then the display time in milliseconds.
        AdSdkUtil.showTips("领取成功", "提示", 2000)
        Boot.settle(100)
        val window = latestPopup()
        assertTrue(window.isShowing)
        assertEquals("提示", window.contentView.requireViewById<TextView>(ResourceIds.id.tvTipTitle).text)
        assertEquals("领取成功", window.contentView.requireViewById<TextView>(ResourceIds.id.tvTipContent).text)
        // Settling the 2000 ms display time lets the delayed dismiss run.
        Boot.settle(2000)
        assertFalse(window.isShowing)
    }

    private fun latestPopup(): PopupWindow =
        shadowOf(app).latestPopupWindow

    @Test
    fun webViewLoadsTheUrlAndBackCloses() {
        Boot.start()
        WebViewActivity.showWebView("https://example.com/privacy")
        Boot.settle(200)
        val web = com.misano.library.utils.ActivityStackManager.getTopActivity() as WebViewActivity
        val webView = web.requireViewById<android.webkit.WebView>(ResourceIds.id.webView)
        // The URL passed to showWebView is the one loaded into the webView.
        assertEquals("https://example.com/privacy", shadowOf(webView).lastLoadedUrl)
        // The back button finishes the activity at once, before any settle.
        web.requireViewById<View>(ResourceIds.id.ivBack).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun md5IsTheLowercaseHexDigest() {
        // The digest is lowercase hex, with no separators.
        assertEquals("b10a8db164e0754105b7a99be72e3fe5", MD5Util.toMD5("Hello World"))
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.toMD5(""))
    }

    @Test
    fun usageTimeSumsThePackageAndAsksForAccessWhenMissing() {
        val activity = Boot.start().get()
        val usage = app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis() // the tracking started at the launch, before this
        // the game's use before the tracking does not count, nor the other app's
        listOf(now - 60_000 to RESUMED, now - 50_000 to PAUSED, now + 50 to RESUMED, now + 250 to PAUSED).forEach { (at, type) ->
            shadowOf(usage).addEvent("com.example.game", at, type)
        }
        shadowOf(usage).addEvent("com.example.other", now + 100, RESUMED)
        // The sleep puts every event, the last at now+250, in the past. The expected 200 ms is the
        // game's resume at now+50 to its pause at now+250.
        Thread.sleep(300)
        assertTrue(SuperRedUtil.checkUsageStatsPermission())
        assertEquals(200, SuperRedUtil.getUsageTime("com.example.game"))
        // With access granted, no settings screen is opened.
        assertNull(shadowOf(activity).nextStartedActivity)

        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as android.app.AppOpsManager
        // Setting the usage-stats op to ignored makes the permission check fail. getUsageTime then
        // opens the usage access settings.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, android.app.AppOpsManager.MODE_IGNORED)
        assertFalse(SuperRedUtil.checkUsageStatsPermission())
        SuperRedUtil.getUsageTime("com.example.game")
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun startQueryReportsNewlyInstalledAppsToTheGame() {
        Boot.start()
        // startQuery returns false while there is no game page.
        assertFalse(SuperRedUtil.startQuery())
        openGamePage()
        // Ten apps exist before the first query, so they form the baseline and are never reported.
        installApps(10, "com.example.app")
        val mark = Boot.events().size
        assertTrue(SuperRedUtil.startQuery())
        Thread.sleep(1300) // the 1.1 s timer
        Boot.settle(500) // the first query records what is installed
        // Only this app, installed after the baseline, is reported. Its appName equals the package
        // name.
        installApps(1, "com.example.fresh")
        Boot.settle(2500)
        assertEquals(listOf("window.callGame('AppInstalled', [{\"appName\":\"com.example.fresh0\",\"packageName\":\"com.example.fresh0\"}]);"),
            Boot.eventsSince(mark))
        // The periodic check is stopped so its timer does not keep running after the test.
        GameActivity.stopCheckAppCount()
    }

    /**
     * Installs count packages named prefix plus index. For example, count 1 with
     * "com.example.fresh" installs com.example.fresh0.
     */
    private fun installApps(count: Int, prefix: String) = repeat(count) {
        val name = "$prefix$it"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    @Test
    fun nativeAdActivityHandsItselfToTheListenerOnce() {
        Boot.start()
        val seen = mutableListOf<NativeAdActivity>()
        // The listener is set before any NativeAdActivity exists, so the first creation reaches
        // it.
        NativeAdActivity.setOnNativeAdActivityCreatedListener { seen.add(it) }
        val first = org.robolectric.Robolectric.buildActivity(NativeAdActivity::class.java).setup().get()
        org.robolectric.Robolectric.buildActivity(NativeAdActivity::class.java).setup()
        assertEquals(listOf(first), seen.take(1))
        // Two activities are created, but the listener is called only once, with the first.
        assertEquals(1, seen.size)
        NativeAdActivity.finishAd()
        // finishAd clears the static instance.
        assertNull(NativeAdActivity.getInstance())
    }
}
