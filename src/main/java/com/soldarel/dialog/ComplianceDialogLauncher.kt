/*
 * Meets the compliance service by building a new confirmation dialog on the given activity for
 * each call, with the callbacks passed by name.
 */
package com.soldarel.dialog

import android.app.Activity
import host.ComplianceDialogService

/**
 * 合规提示弹框控制器
 */
class ComplianceDialogLauncher : ComplianceDialogService {

    override fun showComplianceConfirmDialog(
        activity: Activity,
        negativeAction: () -> Unit,
        positiveAction: () -> Unit
    ) {
        ComplianceConfirmDialog(
            context = activity,
            positiveAction = positiveAction,
            negativeAction = negativeAction
        ).show()
    }
}
