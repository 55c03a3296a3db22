/*
 * Routes the option chosen in the exit-confirmation dialog. CHANGE passes the activity, both
 * dialogs and the creator to SuperRedSdk.changeSuperRedFlag. EXIT dismisses the confirm dialog and
 * then completes the flow on the primary dialog. CANCEL only dismisses. Because the class
 * implements (ExitConfirmOptionEnum) -> Unit, an instance can be passed wherever that callback
 * type is expected.
 */
package com.yb.red.core

import androidx.fragment.app.FragmentActivity
import com.yb.red.constant.ExitConfirmOptionEnum
import com.yb.red.interfaces.ISuperRedExitConfirmDialog
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 退出确认方式处理器
 */
internal class ExitConfirmOptionHandler(
    private val exitConfirmDialog: ISuperRedExitConfirmDialog,
    private val activity: FragmentActivity,
    private val primaryDialog: ISuperRedPrimaryDialog,
    private val dialogCreator: SuperRedPrimaryDialogCreator,
) : (ExitConfirmOptionEnum) -> Unit {
    override fun invoke(option: ExitConfirmOptionEnum) {
        when (option) {
            ExitConfirmOptionEnum.CHANGE -> {
                // No dismissDialog call here; the confirm dialog is handed on instead.
                SuperRedSdk.changeSuperRedFlag(activity, primaryDialog, exitConfirmDialog, dialogCreator)
            }
            ExitConfirmOptionEnum.EXIT -> {
                exitConfirmDialog.dismissDialog()
                SuperRedSdk.completeSuperRed(primaryDialog)
            }
            ExitConfirmOptionEnum.CANCEL -> {
                exitConfirmDialog.dismissDialog()
            }
        }

    }
}
