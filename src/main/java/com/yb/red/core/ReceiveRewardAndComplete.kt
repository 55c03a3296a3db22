/*
 * Claims the reward through the delegate. Only on a true result does it store info moved to
 * COMPLETE, then end the flow if autoDismissWhenReceiveSuccess returns true for the scene type.
 */
package com.yb.red.core

import com.yb.red.bean.SuperRedInfo
import com.yb.red.bean.updateToStage
import com.yb.red.constant.SuperRedStage
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.SuperRedPrimaryDialogCreator

/**
 * 领取奖励，成功后更新为完成阶段，并按需结束流程
 */
internal suspend fun receiveRewardAndComplete(
    info: SuperRedInfo,
    primaryDialogCreator: SuperRedPrimaryDialogCreator,
    primaryDialog: ISuperRedVideoTaskDialog,
) {
    val delegate = SuperRedSdk.redInfoDelegate ?: return
    val ret = delegate.receiveReward(info, SuperRedSdk.remark)
    // A false result leaves stage and dialog unchanged.
    if (!ret) return
    SuperRedSdk.updateSuperRedInfo(info.updateToStage(SuperRedStage.COMPLETE))
    if (primaryDialogCreator.autoDismissWhenReceiveSuccess(info.sceneType)) {
        SuperRedSdk.completeSuperRed(primaryDialog)
    }
}
