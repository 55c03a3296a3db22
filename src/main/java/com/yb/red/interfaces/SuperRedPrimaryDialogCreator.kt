/*
 * Factory a host implements to supply the super red packet dialogs for an activity and scene, plus
 * two policy hooks whose defaults skip the exit prompt after a failed video download and
 * auto-dismiss after success.
 */
package com.yb.red.interfaces

import androidx.activity.ComponentActivity
import com.yb.red.bean.SuperRedInfo

interface SuperRedPrimaryDialogCreator {
    fun createSuperRedVideoTaskDialog(activity: ComponentActivity, sceneType: String): ISuperRedVideoTaskDialog
    fun createSuperRedPrimaryDialog(activity: ComponentActivity, sceneType: String): ISuperRedPrimaryDialog
    fun createExitConfirmDialog(activity: ComponentActivity): ISuperRedExitConfirmDialog

    /**
     * 当下载视频失败后，是否提示用户退出确认
     * @return true:下载失败后弹窗提示用户确认是否退出，默认false:不弹窗
     */
    fun showExitConfirmWhenDownloadVideoFailed(info: SuperRedInfo, errorCode: String, errorMsg: String): Boolean {
        return false
    }

    fun autoDismissWhenReceiveSuccess(sceneType: String) = true
}
