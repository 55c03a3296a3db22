/*
 * Routes a click on the primary dialog to the SuperRedSdk action for the current stage: the video
 * ad, opening an installed app, claiming the reward, or completion.
 */
package com.yb.red.core

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yb.red.constant.debuggable
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 弹窗主点击：根据阶段执行不同动作
 */
internal class PrimaryDialogStageClick(
    private val activity: FragmentActivity,
    private val dialog: ISuperRedPrimaryDialog,
    private val dialogCreator: SuperRedPrimaryDialogCreator
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Clicks are ignored until _redInfo is set.
        val info = SuperRedSdk._redInfo ?: return

        if (debuggable) {
            Log.d("SuperRed", "阶段：${info.stage}")
        }

        // Only these four stages trigger an action. Any other stage falls to else, and the click
        // does nothing.
        when (info.stage) {
            SuperRedStage.VIDEO_AD -> SuperRedSdk.showSuperRedVideoAd(activity, dialog, info)
            SuperRedStage.EXPERIENCE -> SuperRedSdk.experienceInstalledApp(activity, dialog, info)
            SuperRedStage.AVAILABLE -> SuperRedSdk.receiveReward(dialog, info, dialogCreator)
            SuperRedStage.COMPLETE -> SuperRedSdk.completeSuperRed(dialog)
            else -> Unit
        }
    }
}
