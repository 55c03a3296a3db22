/*
 * Robolectric tests drive the super red packet SDK through SuperRedExample's dialogs and delegates
 * on AppActivity. start boots the app and installs ten packages. It then builds a SuperRedConfig
 * from the shared creator, a fresh MemoryInfoDelegate and the shared video delegate, initialises
 * SuperRedSdk and opens the dialog for the given info. Tests press buttons through click and
 * assert on the info the newest dialog was shown, the delegates' counters and the SDK's public
 * state. The creator and the video delegate last for the whole test, so a second start keeps
 * adding to the same dialog lists and play count.
 */
package com.yb.red

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import com.obreren.cyljw.Boot
import com.yb.red.SuperRedExample.CallbackVideoDelegate
import com.yb.red.SuperRedExample.Creator
import com.yb.red.SuperRedExample.MemoryInfoDelegate
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.ExitConfirmOptionEnum
import com.yb.red.constant.SuperRedFlagEnum
import com.yb.red.constant.SuperRedStage
import com.yb.red.core.SuperRedSdk
import com.yb.red.dialog.PermissionTipDialog
import com.yb.red.util.AppCountQueryRunner
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SuperRedTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by each start or Boot.start, and activity reads through it, so it always follows the
     * latest boot.
     */
    private lateinit var controller: ActivityController<com.obreren.cyljw.AppActivity>
    private val activity get() = controller.get()
    private val creator = Creator()
    private val video = CallbackVideoDelegate()
    private lateinit var infos: MemoryInfoDelegate
    private lateinit var config: SuperRedConfig

    /**
     * With only three packages AppCountQueryRunner returns nothing and shows a permission tip, so
     * flows start with ten by default.
     */
    private fun start(info: SuperRedInfo, installedApps: Int = 10) {
        controller = Boot.start()
        installApps(installedApps, "com.example.app")
        infos = MemoryInfoDelegate(info)
        // The test of the experience stage runs down these times: 30 seconds required and 10
        // extra.
        config = SuperRedConfig(true, creator, infos, video, experienceRequiredSeconds = 30, experienceExtraSeconds = 10)
        SuperRedSdk.init(app, config)
        SuperRedSdk.showSuperRedDialog(activity, info.sceneType, "task_1")
        Boot.settle(100)
    }

    /**
     * Every info has id 1, scene sign_in and two videos left, and verify and convert default to
     * true.
     */
    private fun info(flag: SuperRedFlagEnum, stage: SuperRedStage = SuperRedStage.VIDEO_AD, verify: Boolean = true, convert: Boolean = true) =
        SuperRedInfo(1, flag, stage, "sign_in", verify, convert, remainVideoNum = 2)

    /**
     * The dialog created most recently, which is the new one after a flag change.
     */
    private val dialog get() = creator.dialogs.last()

    /** Clicks as a user would: the SDK's buttons ignore a second click within a second. */
    private fun click(view: View, settle: Long = 300) {
        // 1001 ms is the smallest whole-millisecond wait past the one-second window. The settle
        // after the click lets the resulting work run.
        Thread.sleep(1001)
        view.performClick()
        Boot.settle(settle)
    }

    /**
     * Packages get the prefix plus an index, such as com.example.app0 to com.example.app9 for ten.
     * Launchable ones also get a MAIN/LAUNCHER activity named after the package plus .Main, so
     * they can be started.
     */
    private fun installApps(count: Int, prefix: String, launchable: Boolean = false) = repeat(count) {
        val name = "$prefix$it"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        if (launchable) {
            val main = android.content.ComponentName(name, "$name.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(main)
            shadowOf(app.packageManager).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /**
     * DOWNLOAD_APP must open the primary dialog and VIDEO_TASK the video-task one. A missing
     * creator and a missing init must then only toast, without creating a dialog.
     */
    @Test
    fun eachFlagOpensItsDialogAndMisconfigurationOnlyToasts() {
        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        assertEquals("primary", dialog.kind)
        assertTrue(dialog.isShowing && dialog.shown == infos.info)

        start(info(SuperRedFlagEnum.VIDEO_TASK))
        assertEquals("video-task", dialog.kind)

        val opened = creator.dialogs.size
        config.primaryDialogCreator = null
        SuperRedSdk.showSuperRedDialog(activity, "sign_in", null)
        assertEquals("未设置主功能弹窗创建代理方法`SuperRedConfig#setPrimaryDialogCreator`", ShadowToast.getTextOfLatestToast())
        // config is cleared by reflection to reach the not-initialised branch, because init has
        // already run in this test.
        SuperRedSdk::class.java.getDeclaredField("config").apply { isAccessible = true }.set(SuperRedSdk, null)
        SuperRedSdk.showSuperRedDialog(activity, "sign_in", null)
        assertEquals("使用超级红包SDK之前需要先调用`SuperRedSdk.init(Application, SuperRedConfig)`", ShadowToast.getTextOfLatestToast())
        assertEquals(opened, creator.dialogs.size)
    }

    /**
     * Two main clicks play the two videos: remainVideoNum goes from 2 to 1, then the stage becomes
     * AVAILABLE. The third click claims the reward, completes the info and closes the dialog after
     * exactly two plays.
     */
    @Test
    fun videoTaskPlaysEachVideoThenRewardsAndCloses() {
        start(info(SuperRedFlagEnum.VIDEO_TASK))
        click(dialog.main)
        assertEquals(1, dialog.shown!!.remainVideoNum)
        assertEquals(1, SuperRedSdk._redInfo!!.remainVideoNum)
        click(dialog.main)
        assertEquals(SuperRedStage.AVAILABLE, dialog.shown!!.stage)
        click(dialog.main)
        assertEquals(1, infos.rewards)
        assertEquals(SuperRedStage.COMPLETE, infos.info.stage)
        assertFalse(dialog.isShowing)
        assertEquals(2, video.plays)
    }

    /**
     * With verify on, the download click keeps the stage at VIDEO_AD until a launchable app
     * appears. The 2500 ms settle lets the SDK see com.example.fresh0 and move to EXPERIENCE.
     */
    @Test
    fun aClickInTheDownloadVideoWaitsForANewAppWhenVerified() {
        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.main, 1000)
        assertEquals(SuperRedStage.VIDEO_AD, infos.info.stage) // watching the installed apps
        installApps(1, "com.example.fresh", launchable = true)
        Boot.settle(2500)
        assertEquals(SuperRedStage.EXPERIENCE, dialog.shown!!.stage)

        // experience: the main button opens the new app
        click(dialog.main)
        // In EXPERIENCE the main button launches the new app, which shows up as the last outgoing
        // intent.
        assertEquals("com.example.fresh0", Boot.external.last().component?.packageName)

        // time spent away counts in whole seconds; required + extra used up moves the stage on
        assertEquals(30, SuperRedSdk.leftSecondsFlow.value)
        // Pausing and stopping stand for leaving to the launched app, and restart and resume stand
        // for coming back.
        controller.pause().stop()
        // Worked numbers: 15 900 ms counts as 15 seconds, and 30 + 10 − 15 = 25 is the value
        // asserted. A further 30 seconds makes 45 seconds away, past the 40 needed, so the stage
        // becomes AVAILABLE.
        ShadowSystemClock.advanceBy(Duration.ofMillis(15_900))
        controller.restart().resume()
        Boot.settle(100)
        assertEquals(25, SuperRedSdk.leftSecondsFlow.value)
        controller.pause().stop()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        controller.restart().resume()
        Boot.settle(100)
        assertEquals(SuperRedStage.AVAILABLE, dialog.shown!!.stage)
    }

    /**
     * Exiting a flow while it watches for installs must leave the next flow free to watch. That
     * flow still reaches EXPERIENCE when com.example.later0 is installed.
     */
    @Test
    fun aFlowClosedWhileWaitingForAnInstallLetsTheNextOneWatch() {
        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.main, 1000) // watching the installed apps
        click(dialog.close)
        // The exit button is clicked directly, without click's delay, because it belongs to the
        // test's own ExitDialog.
        creator.exitDialogs.last().buttons[ExitConfirmOptionEnum.EXIT]!!.performClick()
        Boot.settle(2500)

        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.main, 1000)
        installApps(1, "com.example.later")
        Boot.settle(2500)
        assertEquals(SuperRedStage.EXPERIENCE, dialog.shown!!.stage)
    }

    /**
     * With verify off, the click in the download video is enough to reach EXPERIENCE, with no new
     * app needed.
     */
    @Test
    fun anUnverifiedClickMovesOnAtOnceAndAMissedClickToastsOrReplays() {
        start(info(SuperRedFlagEnum.DOWNLOAD_APP, verify = false))
        click(dialog.main)
        assertEquals(SuperRedStage.EXPERIENCE, dialog.shown!!.stage)

        // With "ignore" the video ends without a click, so the SDK asks the user by toast to click
        // the download.
        video.downloadOutcome = "ignore"
        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.main)
        assertEquals("请点击视频中的下载体验,马上就可以领奖了哦", ShadowToast.getTextOfLatestToast())
        var replays = 1
        // The delegate answers true once and then false, so the next click plays the video and
        // replays it once, two more plays in all.
        config.videoAdNotClickDelegate = { _, _ -> replays-- > 0 }
        val plays = video.plays
        click(dialog.main)
        assertEquals(plays + 2, video.plays)
    }

    /**
     * With the download failing and exitOnDownloadFailure true, the exit dialog must open showing,
     * with CHANGE preselected.
     */
    @Test
    fun aFailedDownloadOffersTheChangePreselected() {
        video.downloadOutcome = "fail"
        creator.exitOnDownloadFailure = true
        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.main)
        assertEquals(ExitConfirmOptionEnum.CHANGE, creator.exitDialogs.last().preselected)
        assertTrue(creator.exitDialogs.last().isShowing)
    }

    /**
     * With convert off, close just dismisses the dialog. Otherwise CANCEL keeps the primary
     * dialog, CHANGE flips the flag and opens a video-task dialog, and EXIT closes the dialog and
     * clears _redInfo.
     */
    @Test
    fun closeCompletesFinishedTasksAndOtherwiseAsks() {
        start(info(SuperRedFlagEnum.DOWNLOAD_APP, convert = false))
        click(dialog.close)
        assertFalse(dialog.isShowing)

        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        val primary = dialog
        click(primary.close)
        creator.exitDialogs.last().buttons[ExitConfirmOptionEnum.CANCEL]!!.performClick()
        assertTrue(primary.isShowing && !creator.exitDialogs.last().isShowing)

        click(primary.close)
        creator.exitDialogs.last().buttons[ExitConfirmOptionEnum.CHANGE]!!.performClick()
        // Settling lets changeFlag run and the new dialog open before the checks.
        Boot.settle(300)
        assertFalse(primary.isShowing)
        assertEquals("video-task", dialog.kind)
        assertEquals(SuperRedFlagEnum.VIDEO_TASK, dialog.shown!!.flag)

        start(info(SuperRedFlagEnum.DOWNLOAD_APP))
        click(dialog.close)
        creator.exitDialogs.last().buttons[ExitConfirmOptionEnum.EXIT]!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(null, SuperRedSdk._redInfo)
    }

    /**
     * AppCountQueryRunner is run on its own, outside the SDK's flows.
     */
    @Test
    fun appQueriesReturnOnlyNewAppsAndTipOnceWhenTooFewAreVisible() {
        controller = Boot.start()
        installApps(3, "com.example.app")
        val runner = AppCountQueryRunner()
        // With three packages the query returns nothing and shows a PermissionTipDialog. A second
        // query also returns nothing, and the latest dialog is still that same tip, so it is shown
        // only once.
        assertTrue(runBlocking { runner.startQuery(activity) }.isEmpty())
        val tip = ShadowDialog.getLatestDialog() as PermissionTipDialog
        assertTrue(tip.isShowing)
        assertTrue(runBlocking { runner.startQuery(activity) }.isEmpty()) // too few: recorded afresh
        assertEquals(tip, ShadowDialog.getLatestDialog())

        // After ten more packages, one query takes in the current set. The next query returns only
        // the package added since then, com.example.fresh0.
        installApps(10, "com.example.more")
        runBlocking { runner.startQuery(activity) }
        installApps(1, "com.example.fresh")
        assertEquals(listOf("com.example.fresh0"), runBlocking { runner.startQuery(activity) }.map { it.packageName })

        // The tip's operation button closes it and opens this app's details page in the system
        // settings.
        tip.findViewById<View>(R.id.ivOperation)!!.performClick()
        assertFalse(tip.isShowing)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }
}
