/*
 * Asks the info delegate to change the flag for this entry. On success, it replaces the stored
 * info, closes the exit and primary dialogs, and reopens the primary dialog with the updated data.
 */
package com.yb.red.core

import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedExitConfirmDialog
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 协程：调用切换标识接口
 */
internal suspend fun runChangeSuperRedFlag(
    info: SuperRedInfo,
    exitDialog: ISuperRedExitConfirmDialog,
    primaryDialog: ISuperRedPrimaryDialog,
    activity: FragmentActivity,
    dialogCreator: SuperRedPrimaryDialogCreator
) {
    // Without a delegate nothing happens, and the exit dialog stays open.
    val delegate = SuperRedSdk.redInfoDelegate ?: return
    val updatedInfo = delegate.changeFlag(info, SuperRedSdk.remark)
    // A null result from changeFlag leaves the stored info and both dialogs untouched.
    if (updatedInfo != null) {
        SuperRedSdk.updateSuperRedInfo(updatedInfo)
        exitDialog.dismissDialog()
        SuperRedSdk.completeSuperRed(primaryDialog)
        // The scene type comes from the old info, while the dialog contents come from updatedInfo.
        SuperRedSdk.showSuperRedDialogInner(
            activity,
            info.sceneType,
            updatedInfo,
            dialogCreator
        )
    }
}
