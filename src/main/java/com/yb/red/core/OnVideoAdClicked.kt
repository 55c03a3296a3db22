/*
 * Handles a click on the video ad by setting the shared click flag. If info.verifyProcess is set,
 * it starts observing the app count; otherwise it asks the delegate for an updated stage, then
 * stores and shows it.
 */
package com.yb.red.core

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import kotlin.jvm.internal.Ref

/**
 * 视频广告有被点击的回调
 */
internal suspend fun onVideoAdClicked(
    click: Ref.BooleanRef,
    info: SuperRedInfo,
    activity: FragmentActivity,
    dialog: ISuperRedVideoTaskDialog,
) {
    if (debuggable) {
        Log.d("SuperRed", "视频广告有点击行为")
    }
    // Written through the Ref so the caller sees the click; onVideoAdNotClicked acts only while
    // its flag is false.
    click.element = true
    //需要校验流程
    if (info.verifyProcess) {
        SuperRedSdk.startObserveAppCount(activity, dialog, info)
    } else {
        //不需要校验流程,直接更新阶段
        val delegate = SuperRedSdk.redInfoDelegate ?: return
        // A null delegate or stage result returns with nothing stored or shown.
        val updated = delegate.updateStage(info, SuperRedSdk.remark) ?: return
        SuperRedSdk.updateSuperRedInfo(updated)
        dialog.showSuperRedInfo(updated)
    }
}
