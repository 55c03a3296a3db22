/*
 * Runs after the video ad finishes without a click. It acts only while the stored info is still at
 * the VIDEO_AD stage and the click flag is false. With no videoAdNotClickDelegate it shows a
 * toast; otherwise it asks the delegate and replays the video ad when the delegate returns true.
 */
package com.yb.red.core

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedConfig
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.SuperRedStage
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import kotlin.jvm.internal.Ref
import toast.ToastUtils

/**
 * 视频广告播放完成后未被点击的回调
 */
internal suspend fun onVideoAdNotClicked(
    click: Ref.BooleanRef,
    config: SuperRedConfig,
    activity: FragmentActivity,
    info: SuperRedInfo,
    dialog: ISuperRedVideoTaskDialog,
) {
    if (debuggable) {
        // Shadows the info parameter, so the log reads the SDK's stored info.
        val info = SuperRedSdk._redInfo
        Log.d("SuperRed", "视频广告播放完成，信息状态：${info?.stage}")
    }

    val redInfo = SuperRedSdk._redInfo
    // The stage comes from SuperRedSdk._redInfo, while sceneType and the replay use the parameter.
    if (redInfo?.stage == SuperRedStage.VIDEO_AD && !click.element) {
        val handle = config.videoAdNotClickDelegate
        if (handle == null) {
            ToastUtils.show("请点击视频中的下载体验,马上就可以领奖了哦")
        } else {
            if (handle(activity, info.sceneType))
                SuperRedSdk.showSuperRedVideoAd(activity, dialog, info)
        }
    }
}
