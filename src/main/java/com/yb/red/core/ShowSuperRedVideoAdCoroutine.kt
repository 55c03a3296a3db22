/*
 * Shows the video ad for a super red info. Any flag other than the download-app flag gets a plain
 * video ad with a dialog callback. The download-app flag first requests a permission, then shows a
 * download video ad with separate failure, finish and result callbacks. Only the finish and result
 * callbacks share the hasAwarded flag.
 */
package com.yb.red.core

import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.SuperRedFlagEnum
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.SuperRedVideoAdDelegate
import com.yb.red.util.AppCountQueryRunner
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun showSuperRedVideoAdCoroutine(
    scope: CoroutineScope,
    redInfo: SuperRedInfo,
    activity: FragmentActivity,
    videoDelegate: SuperRedVideoAdDelegate,
    config: SuperRedConfig,
    taskDialog: ISuperRedVideoTaskDialog
) {
    // Non-download flags return here, so they skip the permission request.
    if (redInfo.flag != SuperRedFlagEnum.DOWNLOAD_APP) {
        videoDelegate.showVideoAd(activity, redInfo, VideoAdDialogCallback(taskDialog, redInfo))
        return
    }
    // Shared flag, read and written by both download ad callbacks
    val hasAwarded = Ref.BooleanRef()
    AppCountQueryRunner().requestPermission(activity)
    // The failure callback gets config but not hasAwarded.
    videoDelegate.showDownloadVideoAd(activity, redInfo, DownloadVideoAdOnFailed(
        config,
        redInfo,
        activity,
        taskDialog
    ), DownloadVideoAdOnFinish(hasAwarded, redInfo, activity, taskDialog), DownloadVideoAdOnResult(
        hasAwarded, config, scope, activity, redInfo, taskDialog
    ))
}
