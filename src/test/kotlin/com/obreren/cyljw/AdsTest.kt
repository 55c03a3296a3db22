/*
 * Exercises the ad layer end to end under Robolectric: each test boots the app, serves a policy
 * JSON from the local ad server, initialises the SDK and then drives AdSdkUtil and AdSdkCore
 * calls. The checks look at the window.callGame strings the game received and at the reports the
 * server logged. startAds resets the topon.* system properties first, and each scenario then sets
 * its own properties keyed to a placement id (nofill, timeout, click and so on). policyWith
 * derives variant policies by plain text replacement, and game strips the JS wrapper and the
 * init's events. Events pile up across the whole JVM, so every check slices them from the mark
 * startAds returns. Results wait on background HTTP through Boot.settle or Boot.settleUntil.
 */
package com.obreren.cyljw

import android.view.View
import android.widget.FrameLayout
import com.anythink.core.api.ATSDK
import com.anythink.nativead.api.ATNativeAdView
import api.AdLoadCallback
import com.soldarel.core.AdSdkCore
import com.soldarel.core.PreloadAd
import com.yb.adx.constant.AdTypeEnum
import com.yb.adx.util.DataStoreUtil
import com.yb.adx.util.DeviceUtil
import com.yb.adx.util.SharedPreferencesUtil
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * AdSdkCore and AdSdkUtil keep their state across Boot.start calls in one JVM, which is why
 * startAds resets flags and releases the core before every scenario.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * The shipped policy, read relative to the working directory, is the same file Boot.server
     * starts with. policyWith edits must match its exact text, such as "\"adPolicyId\": 101" with
     * one space.
     */
    private val policy = File("stubs/adx-server/channel-info.json").readText()

    /** Boots, serves [policyJson], inits the ad SDK (which reopens the game page); returns the events mark. */
    private fun startAds(policyJson: String = policy, vararg topOn: Pair<String, String>): Int {
        // Removes every topon.* property an earlier test left, so an outcome set for one scenario
        // (for example nofill on b_splash_101) does not leak into the next.
        System.getProperties().stringPropertyNames().filter { it.startsWith("topon.") }.forEach { System.clearProperty(it) }
        // Each pair becomes topon.<first>=<second>; for example, "nofill" to "b_reward_101" sets
        // topon.nofill to b_reward_101.
        topOn.forEach { (key, value) -> System.setProperty("topon.$key", value) }
        Boot.start()
        val file = File.createTempFile("policy", ".json").apply { writeText(policyJson) }
        // The policy goes to a temp file that the server answers with, so the init's policy
        // request below receives this scenario's JSON.
        Boot.server.setPolicyFile(file.toPath())
        // These flags are reset because earlier tests may have left them changed, through
        // setNotShowSplashAd or the launcher protocol click.
        AdSdkUtil.showSplashAd = true
        AdSdkCore.setLauncherProtocolClicked(false)
        // The mark is taken before initSdk, so the caller's slice starts with AdSdkInitComplete.
        val mark = Boot.events().size
        AdSdkUtil.initSdk()
        Boot.settleUntil { GameActivity.getInstance() != null } // the init's policy request answered
        AdSdkCore.release() // the channel info of an earlier test is not this process's
        return mark
    }

    /**
     * Applies each from→to replacement in turn to the shipped policy. A "from" text that is absent
     * leaves the JSON as it was, and the test then silently runs on the default policy.
     */
    private fun policyWith(vararg edits: Pair<String, String>) =
        edits.fold(policy) { json, (from, to) -> json.replace(from, to) }

    /** The game's events since [mark], without the init's own (AdSdkInitComplete, ComplianceReport). */
    private fun game(mark: Int) = Boot.eventsSince(mark).map { it.removePrefix("window.callGame(").removeSuffix(");") }
        .filterNot { it.startsWith("'AdSdkInitComplete'") || it.startsWith("'ComplianceReport'") }

    @Test
    fun initCompletesReopensTheGameAndReportsComplianceOnTheFirstPolicyLoad() {
        Boot.start() // a process whose init has not run: a show does nothing
        // The private _sdkCore and channelInfo fields are nulled by reflection because the
        // AdSdkCore object outlives Boot.start. Without this, an earlier test's init would let the
        // show below reach the game.
        listOf("_sdkCore", "channelInfo").forEach { AdSdkCore::class.java.getDeclaredField(it).apply { isAccessible = true }.set(AdSdkCore, null) }
        val before = Boot.events().size
        AdSdkUtil.showRewardVideoAd("k")
        assertEquals(emptyList<String>(), Boot.eventsSince(before))

        val mark = startAds()
        // Straight after init the game gets exactly one event. The ComplianceReport is awaited
        // only after the preload and settle below.
        assertEquals(listOf("window.callGame('AdSdkInitComplete', {});"), Boot.eventsSince(mark))
        assertTrue(GameUtil.isGameActivityCreated())
        assertTrue(ATSDK.isStarted())
        assertNull(runBlocking { DataStoreUtil.getString("key_oaid") }) // the device has no OAID
        AdSdkUtil.preloadAd(5)
        Boot.settle(500)
        // The report's fields follow the unedited policy: its "isCompliance": 0 yields
        // isCompliance:false.
        assertTrue(Boot.eventsSince(mark).contains("window.callGame('ComplianceReport', {ascribeChannel:'official', isAscribe:true, isCompliance:false});"))

        // again in the same process, with the OAID known: the init does not suspend, and still completes
        DataStoreUtil.setString("key_oaid", "oaid-1")
        val again = Boot.events().size
        AdSdkUtil.initSdk()
        // Only 100 ms of clock are settled, so the assertion below holds only if the second init
        // finishes without waiting on the OAID lookup.
        Boot.settle(100)
        assertEquals(listOf("window.callGame('AdSdkInitComplete', {});"), Boot.eventsSince(again))
        assertTrue(GameUtil.isGameActivityCreated())
    }

    @Test
    fun anInvalidPolicyFallsBackToTheDefaultPlacements() {
        // Setting adPolicyId to 0 makes the policy invalid, so the placement ids read below are
        // the SDK's built-in defaults rather than the policy's b_* ids.
        startAds(policyWith("\"adPolicyId\": 101" to "\"adPolicyId\": 0"))
        assertEquals("YOUR_TOPON_REWARD_VIDEO_PLACEMENT_ID", AdSdkCore.getPlacementId(com.yb.adx.constant.AdTypeEnum.REWARD_VIDEO))
        assertEquals("YOUR_TOPON_SPLASH_PLACEMENT_ID", AdSdkCore.getPlacementId(com.yb.adx.constant.AdTypeEnum.SPLASH))
    }

    @Test
    fun complianceComesFromThePolicyAndTheLauncherProtocolForcesIt() {
        startAds(policyWith("\"isCompliance\": 0" to "\"isCompliance\": 1"))
        // getChannelInfo is called before the compliance flag is read, so the value comes from the
        // policy just served.
        AdSdkCore.getChannelInfo()
        assertTrue(AdSdkUtil.getIsCompliance())

        // A fresh startAds resets the launcher-protocol flag, so the unedited policy yields false
        // again.
        startAds()
        AdSdkCore.getChannelInfo()
        assertFalse(AdSdkUtil.getIsCompliance())
        // The click forces compliance on over the policy and also persists itself under
        // KEY_CLICK_LAUNCHER_PROTOCOL.
        AdSdkUtil.clickLauncherPrivacyProtocol()
        assertTrue(AdSdkUtil.getIsCompliance())
        assertTrue(SharedPreferencesUtil.getBoolean("KEY_CLICK_LAUNCHER_PROTOCOL"))
    }

    @Test
    fun aStoredProtocolClickRestrictsTheNextSplashAndIsReported() {
        val mark = startAds()
        // The flag is written after init, so it has to take effect when the next splash is shown,
        // not at init.
        SharedPreferencesUtil.putBoolean("KEY_CLICK_LAUNCHER_PROTOCOL", true) // clicked in an earlier launch
        // Reports are counted first, so only those sent after this show are searched for the
        // coerce-compliance path.
        val reports = Boot.server.reports().size
        AdSdkUtil.showSplashAd()
        Boot.settle(500)
        assertEquals(listOf("'SplashAdError', {code: \"-10086\", msg: \"合规状态，屏蔽广告\"}"), game(mark))
        Boot.settleUntil { Boot.server.reports().drop(reports).any { it.startsWith("/adx/report/coerce-compliance") } }
    }

    @Test
    fun preloadCompletesPerTypeAndOnlyRewardVideoUnderCompliance() {
        var mark = startAds()
        // Types 5, 6 and 3 each complete once and are expected in request order. Type 1 (splash)
        // and 99 produce no AdPreloadComplete.
        listOf(5, 6, 3, 1, 99).forEach { AdSdkUtil.preloadAd(it) }
        Boot.settle(500)
        assertEquals(listOf("5", "6", "3"), game(mark).filter { it.startsWith("'AdPreloadComplete'") }
            .map { Regex("adType: '(\\d+)'").find(it)!!.groupValues[1] })

        // Under compliance only the reward video (type 5) preloads, even though interstitial and
        // native are requested. Its ecpm of 12.5 is what the server answers.
        mark = startAds(policyWith("\"isCompliance\": 0" to "\"isCompliance\": 1"))
        listOf(6, 3, 5).forEach { AdSdkUtil.preloadAd(it) }
        Boot.settle(500)
        assertEquals(listOf("'AdPreloadComplete', {adType: '5', ecpm: '12.5'}"), game(mark).filter { it.startsWith("'AdPreloadComplete'") })

        // a type without a placement id is skipped, and the next one still preloads
        startAds(policyWith("\"b_interstitial_101\"" to "\"\""))
        // The callback writes here, and the wait below polls it until it reaches 12.5.
        var loaded: Number? = null
        // The interstitial entry comes first, with its placement id emptied by the policy edit and
        // a null callback. The reward video's callback still firing proves that the loop went on
        // past the skipped type.
        AdSdkCore.preloadAds(GameActivity.getInstance(), PreloadAd(AdTypeEnum.INTERSTITIAL, null),
            PreloadAd(AdTypeEnum.REWARD_VIDEO, object : AdLoadCallback { override fun onAdLoadSuccess(ecpm: Number) { loaded = ecpm } }))
        Boot.settleUntil { loaded == 12.5 }
    }

    @Test
    fun splashShowsAndClosesOrFails() {
        var mark = startAds()
        AdSdkUtil.showSplashAd()
        Boot.settle(500)
        // Only the prefix of AdShown is compared, because its payload is collapsed before
        // comparing. The close reports isRewarded true with adType 1.
        assertEquals(listOf("'AdLoadSuccess', {ecpm: '12.5'}", "'AdShown'", "'AdClosed', {isRewarded: true, adType: 1}"),
            game(mark).map { if (it.startsWith("'AdShown'")) "'AdShown'" else it })

        // Each pair is an outcome forced on b_splash_101 and the SplashAdError code it must
        // produce: nofill gives -2 and timeout gives -1.
        listOf("nofill" to "-2", "timeout" to "-1").forEach { (outcome, code) ->
            mark = startAds(policy, outcome to "b_splash_101")
            AdSdkUtil.showSplashAd()
            Boot.settle(500)
            // The last event doubles as the failure message, so a mismatch shows what the game
            // actually received.
            assertTrue(game(mark).last(), game(mark).last().startsWith("'SplashAdError', {code: \"$code\""))
        }

        mark = startAds()
        // With the splash switched off, the show closes at once. A 100 ms settle is enough for
        // AdClosed with adType 1.
        AdSdkUtil.setNotShowSplashAd()
        AdSdkUtil.showSplashAd()
        Boot.settle(100)
        assertEquals("'AdClosed', {isRewarded: true, adType: 1}", game(mark).last())
    }

    @Test
    fun eyeSplashShrinksTheAdAndClosesWhenItsAnimationEnds() {
        // The eyesplash outcome runs an animation, so 1000 ms are settled for it to end before
        // AdClosed is expected.
        val mark = startAds(policy, "eyesplash" to "b_splash_101")
        AdSdkUtil.showSplashAd()
        Boot.settle(1000)
        assertEquals("'AdClosed', {isRewarded: true, adType: 1}", game(mark).last())
    }

    @Test
    fun rewardVideoPlaysBetweenTheLoadingEventsAndRewards() {
        val mark = startAds()
        val reports = Boot.server.reports().size
        AdSdkUtil.showRewardVideoAd("reward_1")
        Boot.settle(500)
        assertEquals(listOf("'ShowAdLoading'", "'AdShown'", "'CloseAdLoading'", "'AdClosed', {isRewarded: true, adType: 5}"),
            game(mark).map { it.substringBefore(", {placementId") })
        // this test's reports by action, each as its md5; they arrive in any order
        var md5s = emptyMap<String?, List<String?>>()
        // Reports for adType 5 are grouped by action into lists of md5s. The loop waits until a
        // SHOW exists and there are as many LOADING entries as LOAD_SUCCESS entries, because
        // reports arrive asynchronously.
        Boot.settleUntil {
            md5s = Boot.server.reports().drop(reports).filter { it.contains("\"adType\":5") }.groupBy(
                { Regex("\"action\":\"(\\w+)\"").find(it)?.groupValues?.get(1) },
                { Regex("\"md5\":\"(\\w+)\"").find(it)?.groupValues?.get(1) })
            "SHOW" in md5s && md5s["LOADING"]?.size == md5s["LOAD_SUCCESS"]?.size
        }
        assertEquals(md5s["LOADING"]?.toSet(), md5s["LOAD_SUCCESS"]?.toSet()) // each load reports one md5
    }

    @Test
    fun rewardVideoErrorsWhenSwitchedOffUnfilledOrDeclinedUnderCompliance() {
        // Turning excitationSwitch off makes the show fail straight away with -10010, before
        // anything loads.
        var mark = startAds(policyWith("\"excitationSwitch\": 1" to "\"excitationSwitch\": 0"))
        AdSdkUtil.showRewardVideoAd("k")
        Boot.settle(100)
        assertEquals("'AdError', {code: \"-10010\", msg: \"策略广告开关关闭\"}", game(mark).last())

        mark = startAds(policy, "nofill" to "b_reward_101")
        // The placement is passed explicitly so the nofill outcome set on b_reward_101 applies,
        // and the ad SDK's 4001 "no fill" reaches the game.
        AdSdkUtil.showRewardVideoAd("k", "b_reward_101")
        Boot.settle(500)
        assertTrue(game(mark).contains("'AdError', {code: \"4001\", msg: \"no fill\"}"))

        mark = startAds(policyWith("\"isCompliance\": 0" to "\"isCompliance\": 1"))
        AdSdkUtil.showRewardVideoAd("k")
        Boot.settle(100)
        // Under compliance the show opens this confirm dialog first and loads nothing until a
        // button is pressed.
        val dialog = ShadowDialog.getLatestDialog() as com.obreren.cyljw.dialog.ComplianceConfirmDialog1
        dialog.findViewById<View>(ResourceIds.id.tvCancel)!!.performClick()
        Boot.settle(100)
        assertFalse(dialog.isShowing)
        // Cancel dismisses the dialog and ends the show with -10086.
        assertEquals("'AdError', {code: \"-10086\", msg: \"合规状态，未选择继续\"}", game(mark).last())

        AdSdkUtil.showRewardVideoAd("k")
        Boot.settle(100)
        // A second show opens a new dialog. Confirm lets the reward video play through to a
        // rewarded close.
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIds.id.tvConfirm)!!.performClick()
        Boot.settle(500)
        assertEquals("'AdClosed', {isRewarded: true, adType: 5}", game(mark).last())
    }

    @Test
    fun superRedVideoPlaysOnItsPlacementAndReportsClicks() {
        // Both click and skip are forced on the super red placement: the skip yields isRewarded
        // false, and the click must produce a CLICK report for adType 7.
        val mark = startAds(policy, "click" to "b_super_red_101", "skip" to "b_super_red_101")
        AdSdkUtil.showSuperRedVideoAd("red_1")
        Boot.settle(500)
        assertTrue(game(mark).any { it.startsWith("'AdShown', {placementId:'b_super_red_101'") })
        assertEquals("'AdClosed', {isRewarded: false, adType: 7}", game(mark).last())
        Boot.settleUntil { Boot.server.reports().any { it.contains("\"adType\":7") && it.contains("\"action\":\"CLICK\"") } }
    }

    @Test
    fun interstitialClosesTheGamePageAndReopensItOnEveryOutcome() {
        var mark = startAds()
        AdSdkUtil.showInterstitialAd("inter_1")
        // The game page is checked before any settle: the show closes it at once.
        assertFalse(GameUtil.isGameActivityCreated())
        Boot.settle(500)
        assertEquals("'AdClosed', {isRewarded: true, adType: 6}", game(mark).last())
        assertTrue(GameUtil.isGameActivityCreated())

        // Each forced failure pairs with the ad SDK code the game must get: nofill gives 4001 and
        // playerror gives 4005. Either way the game page is back afterwards.
        listOf("nofill" to "4001", "playerror" to "4005").forEach { (outcome, code) ->
            mark = startAds(policy, outcome to "b_interstitial_101")
            AdSdkUtil.showInterstitialAd("inter_1", "b_interstitial_101")
            Boot.settle(500)
            assertTrue(game(mark).last().startsWith("'AdError', {code: \"$code\""))
            assertTrue(GameUtil.isGameActivityCreated())
        }
    }

    @Test
    fun nativeAdRendersInTheDialogAndClosesBothWays() {
        var mark = startAds()
        AdSdkUtil.showNativeAd("native_1")
        Boot.settle(500)
        // The dialog is a singleton. The ad view is the first child of its flAdContainer and holds
        // one rendered child.
        val dialog = NativeAdDialog.getInstance()
        val adView = dialog.binding.flAdContainer.getChildAt(0) as ATNativeAdView
        assertTrue(adView.childCount == 1 && game(mark).last().startsWith("'AdShown', {placementId:'b_native_101'"))
        // The dialog's backdrop must be the white colour resource.
        assertEquals(RuntimeEnvironment.getApplication().getColor(ResourceIds.color.white),
            (dialog.binding.viewBackground.background as android.graphics.drawable.ColorDrawable).color)
        // Closing from the game side dismisses the dialog and reopens the game page.
        AdSdkUtil.closeNativeAd()
        Boot.settle(100)
        assertFalse(dialog.isShowing)
        assertTrue(GameUtil.isGameActivityCreated())
        AdSdkUtil.showNativeAd("native_3", "b_native_202") // another placement shows its own ad
        Boot.settle(500)
        assertTrue(game(mark).last().startsWith("'AdShown', {placementId:'b_native_202'"))

        // the self-render view's close mark is the dislike button
        mark = startAds()
        // This container belongs to AppActivity, not the dialog, so the self-render path is tested
        // apart from NativeAdDialog.
        val container = FrameLayout(AppActivity.getInstance())
        repeat(2) { AdSdkUtil.showNativeAd(AppActivity.getInstance(), AppActivity.getInstance(), "native_2", container, "b_native_101"); Boot.settle(500) }
        assertEquals(1, container.childCount) // the second ad took the first one's place
        // The structure is container → ATNativeAdView → render ViewGroup, whose first child is
        // clicked.
        val render = ((container.getChildAt(0) as ATNativeAdView).getChildAt(0) as android.view.ViewGroup)
        render.getChildAt(0).performClick()
        Boot.settle(100)
        // The close reports adType 3, and the container itself is hidden with GONE.
        assertEquals("'AdClosed', {isRewarded: true, adType: 3}", game(mark).last())
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun trafficGroupsReachThePlacementAreStoredAndReappliedOnTheNextPolicyLoad() {
        startAds()
        // With advertGroupFlag 1, each advertKey/advertValue entry is added to the reward
        // placement's custom map next to the channel entry already present.
        AdSdkUtil.updateAdCustomOptionMap(5, "{\"advertGroupFlag\":1,\"advertGroupKeyList\":[{\"advertKey\":\"level\",\"advertValue\":\"3\"}]}")
        val applied = ATSDK.getPlacementCustomMap("b_reward_101")
        assertEquals("3", applied["level"])
        assertEquals("official", applied["channel"])
        // The group is persisted under the placement id as a list of first/second pairs, which is
        // how it survives a release.
        assertEquals("[{\"first\":\"level\",\"second\":\"3\"}]", runBlocking { DataStoreUtil.getString("b_reward_101") })

        // The map is emptied and the core released, so the level seen after getChannelInfo can
        // only come from the stored group being reapplied.
        ATSDK.initPlacementCustomMap("b_reward_101", emptyMap())
        AdSdkCore.release()
        AdSdkCore.getChannelInfo()
        assertEquals("3", ATSDK.getPlacementCustomMap("b_reward_101")["level"])

        AdSdkUtil.updateAdCustomOptionMap(42, "not json") // unknown type: ignored
        // Type 6 is known, so its text is parsed and the bad JSON throws. Type 42 returned earlier
        // without parsing.
        assertThrows(org.json.JSONException::class.java) { AdSdkUtil.updateAdCustomOptionMap(6, "not json") }
    }

    @Test
    fun releaseDropsTheChannelInfoAndTheCachedAds() {
        val mark = startAds()
        AdSdkUtil.preloadAd(6)
        Boot.settle(500)
        AdSdkUtil.releaseSdk()
        // releaseSdk clears the channel info, so the show below starts without it.
        assertNull(AdSdkCore.channelInfo)
        val reports = Boot.server.reports().size
        AdSdkUtil.showInterstitialAd("after_release")
        // the preloaded ad is gone: a new one loads before the show, and the next after the close
        Boot.settleUntil { Boot.server.reports().drop(reports).count { it.contains("\"adType\":6") && it.contains("\"action\":\"LOADING\"") } == 2 }
        assertEquals("'AdClosed', {isRewarded: true, adType: 6}", game(mark).last())
    }

    @Test
    fun advertTestButtonsRunEachFormat() {
        startAds()
        // The screen is reached through the router path, and the top activity afterwards must be
        // AdvertTestActivity.
        router.Router2.build("adx/advert-test").navigate()
        Boot.settle(100)
        val screen = com.misano.library.utils.ActivityStackManager.getTopActivity() as com.yb.adx.activity.AdvertTestActivity
        val reports = Boot.server.reports().size
        // The lambda lists the adType of every SHOW report sent since the count above, in arrival
        // order.
        val shown = { Boot.server.reports().drop(reports).filter { it.contains("\"action\":\"SHOW\"") }
            .map { Regex("\"adType\":(\\d+)").find(it)!!.groupValues[1] } }
        // Each click waits for one more SHOW report before the next button is pressed, so the
        // expected order 5, 7, 6, 3, 1 is the button order.
        listOf(com.yb.adx.R.id.btnRewardVideo, com.yb.adx.R.id.btnSuperRedPacket, com.yb.adx.R.id.btnInterstitial,
            com.yb.adx.R.id.btnNativeAd, com.yb.adx.R.id.btnSplash)
            .forEach { val count = shown().size; screen.requireViewById<View>(it).performClick(); Boot.settleUntil { shown().size > count } }
        assertEquals(listOf("5", "7", "6", "3", "1"), shown())
    }

    @Test
    fun theSdksComplianceDialogRunsEachButtonsActionThenCloses() {
        startAds()
        val actions = mutableListOf<String>()
        // The label in each pair is unused. The lambdas record which action ran, and each round
        // opens a fresh dialog and presses a single button.
        listOf(com.yb.adx.R.id.negativeButton to "negative", com.yb.adx.R.id.positiveButton to "positive").forEach { (button, _) ->
            com.soldarel.dialog.ComplianceDialogLauncher().showComplianceConfirmDialog(AppActivity.getInstance(),
                negativeAction = { actions.add("negative") }, positiveAction = { actions.add("positive") })
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(button)!!.performClick()
            // Either button must close the dialog as well as run its action.
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("negative", "positive"), actions)
    }

    @Test
    fun deviceIdsAreMadeOnceAndKept() {
        startAds()
        // The getters' values must equal what was persisted under the three keys. Reading them
        // again therefore returns the stored ids instead of making new ones.
        val ids = listOf(DeviceUtil.androidId, DeviceUtil.deviceId, DeviceUtil.simulationIMEI)
        assertEquals(ids, runBlocking { listOf("key_android_id", "key_device_id", "key_simulation_imei").map { DataStoreUtil.getString(it) } })
        // The device id and the simulated IMEI are separate values.
        assertNotEquals(DeviceUtil.deviceId, DeviceUtil.simulationIMEI)
    }
}
