/*
 * In-memory implementations of the super red packet SDK's callbacks let tests run its flows end to
 * end. Creator hands the SDK an InfoDialog for the primary and video-task flows and an ExitDialog
 * for exit confirmation, and keeps each in a list so tests can reach the newest one and press its
 * buttons. MemoryInfoDelegate holds the single SuperRedInfo and replaces it on every stage, reward
 * or flag call. CallbackVideoDelegate reports each video as played, and the download video ends as
 * downloadOutcome selects. The SDK decides when each method runs, and nothing here acts on its
 * own.
 */
package com.yb.red

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.ComponentDialog
import com.yb.red.bean.SuperRedInfo
import com.yb.red.bean.updateToStage
import com.yb.red.constant.ExitConfirmOptionEnum
import com.yb.red.constant.SuperRedFlagEnum
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.ISuperRedExitConfirmDialog
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.SuperRedInfoDelegate
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator
import com.yb.red.interfaces.SuperRedVideoAdDelegate

/**
 * The smallest working caller of the super red packet SDK: its dialogs, info delegate and video
 * delegate. SuperRedTest runs each flow through them: mvn test -Dtest=SuperRedTest
 */
object SuperRedExample {

    /** A dialog that shows the info as text, with a main button and a close button. */
    class InfoDialog(activity: ComponentActivity, val kind: String) : ComponentDialog(activity), ISuperRedPrimaryDialog {
        val text = TextView(activity)
        val main = Button(activity).apply { text = "GO" }
        val close = Button(activity).apply { text = "X" }
        /**
         * The last info the SDK pushed, read by tests to check stage, flag and remaining videos.
         */
        var shown: SuperRedInfo? = null

        init {
            setContentView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(text)
                addView(main)
                addView(close)
            })
        }

        /**
         * The main and close buttons returned here are the views the tests click to move the SDK's
         * flows on.
         */
        override val primaryOperationViewList: List<View> get() = listOf(main)
        override fun getCloseViewList(): List<View> = listOf(close)

        override fun showSuperRedInfo(info: SuperRedInfo) {
            shown = info
            // Example: a VIDEO_TASK info at VIDEO_AD with two videos left reads "VIDEO_TASK
            // VIDEO_AD videos left: 2".
            text.text = "${info.flag} ${info.stage} videos left: ${info.remainVideoNum}"
            println("[super-red] $kind shows $info")
        }

        override fun showDialog() = show()
        override fun dismissDialog() = dismiss()
    }

    /** The exit confirmation: one button per option; the preselected one is marked. */
    class ExitDialog(activity: ComponentActivity) : ComponentDialog(activity), ISuperRedExitConfirmDialog {
        private val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val buttons = mutableMapOf<ExitConfirmOptionEnum, Button>()
        var preselected: ExitConfirmOptionEnum? = null
        /**
         * Null until setCommitCallback is called, so a button clicked before that does nothing.
         */
        private var callback: ((ExitConfirmOptionEnum) -> Unit)? = null

        init {
            setContentView(layout)
        }

        /**
         * Buttons are only ever added. Showing options twice leaves duplicates in the layout,
         * while the map holds only the newest button per option.
         */
        override fun showOptionsList(list: List<ExitConfirmOptionEnum>, preselected: ExitConfirmOptionEnum?) {
            this.preselected = preselected
            list.forEach { option ->
                val button = Button(context).apply {
                    // The preselected option is shown in brackets and the others by name, while
                    // preselected keeps the value for tests.
                    text = if (option == preselected) "[$option]" else option.name
                    setOnClickListener { callback?.invoke(option) }
                }
                layout.addView(button)
                buttons[option] = button
            }
        }

        override fun setCommitCallback(callback: ((ExitConfirmOptionEnum) -> Unit)?) {
            this.callback = callback
        }

        override fun showDialog() = show()
        override fun dismissDialog() = dismiss()
    }

    /**
     * exitOnDownloadFailure is returned as the answer to showExitConfirmWhenDownloadVideoFailed.
     * aFailedDownloadOffersTheChangePreselected sets it to true to get the exit dialog after a
     * failed download.
     */
    class Creator(var exitOnDownloadFailure: Boolean = false) : SuperRedPrimaryDialogCreator {
        val dialogs = mutableListOf<InfoDialog>()
        val exitDialogs = mutableListOf<ExitDialog>()

        /**
         * sceneType is ignored. Both dialog kinds go into one list, so its last entry is the
         * dialog created most recently.
         */
        override fun createSuperRedVideoTaskDialog(activity: ComponentActivity, sceneType: String) =
            InfoDialog(activity, "video-task").also { dialogs.add(it) }

        override fun createSuperRedPrimaryDialog(activity: ComponentActivity, sceneType: String) =
            InfoDialog(activity, "primary").also { dialogs.add(it) }

        override fun createExitConfirmDialog(activity: ComponentActivity) = ExitDialog(activity).also { exitDialogs.add(it) }

        override fun showExitConfirmWhenDownloadVideoFailed(info: SuperRedInfo, errorCode: String, errorMsg: String) =
            exitOnDownloadFailure
    }

    /** Keeps the info in memory, as a server would: each update moves it one stage on. */
    class MemoryInfoDelegate(var info: SuperRedInfo, private val videosPerTask: Int = 2) : SuperRedInfoDelegate {
        /**
         * Counts receiveReward calls.
         */
        var rewards = 0

        /**
         * Returns the stored info whatever openFrom and taskId are.
         */
        override suspend fun loadSuperRedInfo(openFrom: String, taskId: String?) = info

        override suspend fun updateStage(superRedInfo: SuperRedInfo, taskKey: String?): SuperRedInfo {
            // The next stage is the next SuperRedStage entry by ordinal, so the order of the
            // enum's declarations sets the path. Past the last entry it falls back to COMPLETE.
            val next = SuperRedStage.entries.getOrElse(superRedInfo.stage.ordinal + 1) { SuperRedStage.COMPLETE }
            // The stored info is replaced, so a later load returns the advanced one.
            info = superRedInfo.updateToStage(next)
            return info
        }

        override suspend fun receiveReward(superRedInfo: SuperRedInfo, taskKey: String?): Boolean {
            rewards++
            info = superRedInfo.updateToStage(SuperRedStage.COMPLETE)
            return true
        }

        override suspend fun changeFlag(superRedInfo: SuperRedInfo, openType: String?): SuperRedInfo {
            // The flag flips between DOWNLOAD_APP and VIDEO_TASK, and any other flag becomes
            // DOWNLOAD_APP. The new info restarts at VIDEO_AD with videosPerTask videos, 2 by
            // default.
            val flag = if (superRedInfo.flag == SuperRedFlagEnum.DOWNLOAD_APP) SuperRedFlagEnum.VIDEO_TASK else SuperRedFlagEnum.DOWNLOAD_APP
            info = superRedInfo.copy(flag = flag, stage = SuperRedStage.VIDEO_AD, remainVideoNum = videosPerTask)
            return info
        }
    }

    /**
     * Plays each video to its end. The download video ends as [downloadOutcome] says: "click"
     * (the user clicks the download), "ignore" (it is watched without a click) or "fail".
     */
    class CallbackVideoDelegate(var downloadOutcome: String = "click") : SuperRedVideoAdDelegate {
        /**
         * Counts ordinary and download plays together, as SuperRedTest asserts.
         */
        var plays = 0

        /**
         * The completion callback runs straight away inside the same suspend call, so every video
         * ends as soon as it starts.
         */
        override suspend fun showVideoAd(activity: ComponentActivity, superRedInfo: SuperRedInfo, onVideoADComplete: suspend () -> Unit) {
            plays++
            onVideoADComplete()
        }

        override suspend fun showDownloadVideoAd(
            activity: ComponentActivity, superRedInfo: SuperRedInfo,
            onVideoADFailed: suspend (String, String) -> Unit,
            onVideoADComplete: suspend () -> Unit,
            onVideoADDismissed: suspend () -> Unit,
        ) {
            // "fail" reports code 4005 with a message, and "click" reports completion and then
            // dismissal. Any other value only dismisses, which SuperRedTest treats as a video
            // watched without a click.
            plays++
            when (downloadOutcome) {
                "fail" -> onVideoADFailed("4005", "download failed")
                "click" -> {
                    onVideoADComplete()
                    onVideoADDismissed()
                }
                else -> onVideoADDismissed()
            }
        }
    }
}
