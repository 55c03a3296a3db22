/*
 * Handles a click on the primary dialog by either finishing the red packet flow or asking the user
 * to confirm exit. The choice depends on the current SuperRedSdk._redInfo.
 */
package com.yb.red.core

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 弹窗点击：已完成或不允许转视频时直接完成，否则弹出退出确认
 */
internal class PrimaryDialogClickHandler(
    private val primaryDialog: ISuperRedPrimaryDialog,
    private val activity: FragmentActivity,
    private val dialogCreator: SuperRedPrimaryDialogCreator
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The click is ignored when no info is stored.
        val info = SuperRedSdk._redInfo ?: return

        // Any stage at or past COMPLETE finishes at once. This check runs before
        // allowConvertVideo, so completed entries never show the exit prompt.
        if (info.stage >= SuperRedStage.COMPLETE) {
            SuperRedSdk.completeSuperRed(primaryDialog)
            return
        }
        if (!info.allowConvertVideo) {
            SuperRedSdk.completeSuperRed(primaryDialog)
            return
        }

        // The exit prompt is reached only for an unfinished entry that allows converting to video.
        SuperRedSdk.showExitConfirmDialog(
            activity,
            primaryDialog,
            dialogCreator
        )
    }
}
