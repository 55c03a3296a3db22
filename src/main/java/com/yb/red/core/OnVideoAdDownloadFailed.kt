/*
 * Handles a failed video download in the download-completion mode. After optional logging, it asks
 * the config's primary dialog creator whether to show the exit confirmation for this info, code
 * and message. If so, it opens the confirmation with ExitConfirmOptionEnum.CHANGE.
 */
package com.yb.red.core

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.ExitConfirmOptionEnum
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.ISuperRedPrimaryDialog
import com.yb.red.interfaces.ISuperRedVideoTaskDialog

/**
 * 下载完成方式，视频下载失败时调用
 */
internal suspend fun onVideoAdDownloadFailed(
    config: SuperRedConfig,
    info: SuperRedInfo,
    activity: FragmentActivity,
    currentDialog: ISuperRedVideoTaskDialog,
    code: String,
    msg: String,
) {
    if (debuggable) {
        Log.w(
            "SuperRed",
            "下载完成方式视频播放失败，code=$code, msg=$msg"
        )
    }
    // Without a creator, nothing is shown.
    val primaryDialogCreator = config.primaryDialogCreator ?: return
    if (primaryDialogCreator.showExitConfirmWhenDownloadVideoFailed(info, code, msg))
        // The cast requires the video task dialog to also implement ISuperRedPrimaryDialog;
        // otherwise it throws ClassCastException.
        SuperRedSdk.showExitConfirmDialog(
            activity,
            currentDialog as ISuperRedPrimaryDialog,
            primaryDialogCreator,
            ExitConfirmOptionEnum.CHANGE,
        )
}
