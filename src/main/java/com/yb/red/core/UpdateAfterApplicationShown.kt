/*
 * When the app is shown again, asks the delegate for the updated stage. If one comes back, it
 * stores and displays it, then resets hasExperienceFlow and hiddenTimestamp to zero.
 */
package com.yb.red.core

import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedVideoTaskDialog

/**
 * 应用显示时更新红包阶段信息
 */
internal suspend fun updateAfterApplicationShown(info: SuperRedInfo, dialog: ISuperRedVideoTaskDialog) {
    val delegate = SuperRedSdk.redInfoDelegate ?: return
    val stageInfo = delegate.updateStage(info, SuperRedSdk.remark) ?: return
    SuperRedSdk.updateSuperRedInfo(stageInfo)
    dialog.showSuperRedInfo(stageInfo)
    // Reached only after a non-null stage, so early returns keep both old values.
    SuperRedSdk.hasExperienceFlow.value = 0

    SuperRedSdk.hiddenTimestamp = 0L
}
