/*
 * Routes a click on the video task dialog to the SuperRedSdk action for its current stage.
 */
package com.yb.red.core

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yb.red.constant.debuggable
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 视频任务主点击：根据阶段执行不同动作
 */
internal class VideoTaskStageClick(
    private val activity: FragmentActivity,
    private val dialog: ISuperRedVideoTaskDialog,
    private val dialogCreator: SuperRedPrimaryDialogCreator
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The click is ignored while no info is stored.
        val info = SuperRedSdk._redInfo ?: return

        if (debuggable) {
            Log.d("SuperRed", "阶段：${info.stage}")
        }

        // Unlike the primary dialog, there is no EXPERIENCE branch here. That stage, like any
        // other unlisted one, makes the click do nothing.
        when (info.stage) {
            SuperRedStage.VIDEO_AD -> SuperRedSdk.showSuperRedVideoAd(activity, dialog, info)
            SuperRedStage.AVAILABLE -> SuperRedSdk.receiveReward(dialog, info, dialogCreator)
            SuperRedStage.COMPLETE -> SuperRedSdk.completeSuperRed(dialog)
            else -> Unit
        }
    }
}
