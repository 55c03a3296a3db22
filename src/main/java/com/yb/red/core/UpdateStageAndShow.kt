/*
 * Asks the SDK's red info delegate for an updated stage; a non-null result is stored and shown,
 * and the experience and observation state is reset.
 */
package com.yb.red.core

import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedVideoTaskDialog

internal suspend fun updateStageAndShow(info: SuperRedInfo, taskDialog: ISuperRedVideoTaskDialog) {
    // With no delegate set, nothing is updated.
    val delegate = SuperRedSdk.redInfoDelegate ?: return
    val newInfo = delegate.updateStage(info, SuperRedSdk.remark)
    if (newInfo != null) {
        SuperRedSdk.updateSuperRedInfo(newInfo)
        taskDialog.showSuperRedInfo(newInfo)
        SuperRedSdk.hasExperienceFlow.value = 0
        SuperRedSdk.hiddenTimestamp = 0L
        // Cancelling and then nulling the job leaves nothing running to observe.
        SuperRedSdk.observeJob?.cancel()
        SuperRedSdk.observeJob = null
    }
}
