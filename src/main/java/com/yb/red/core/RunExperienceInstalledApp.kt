/*
 * Handles the experience-stage click. While the left-seconds countdown is above zero, it sends the
 * user to the first installed app recorded for this entry. Once the countdown reaches zero, it
 * asks the delegate to advance the stage and shows the result.
 */
package com.yb.red.core

import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.ISuperRedPrimaryDialog

/**
 * 协程：体验 App 逻辑
 */
internal suspend fun runExperienceInstalledApp(
    info: SuperRedInfo,
    dialog: ISuperRedPrimaryDialog,
    activity: FragmentActivity
) {
    // A running countdown, for example a value of 30, means the experience is not finished yet.
    if (SuperRedSdk._leftSecondsFlow.value > 0) {
        // Apps are looked up by info.id, and SparseArray.get returns null when no list was stored
        // under that key.
        val installedAppList = SuperRedSdk.installAppArray.get(info.id)
        val appInfo = installedAppList?.getOrNull(0)
        if (appInfo != null) {
            val intent: Intent? =
                activity.packageManager.getLaunchIntentForPackage(appInfo.packageName)
            if (debuggable) {
                Log.d(
                    "SuperRed",
                    "要打开的App名为【${appInfo.appName}】，包名为【${appInfo.packageName}】，intent存在？${intent != null}"
                )
            }
            if (intent != null) {
                activity.startActivity(intent)
            } else {
                // When the package has no launch intent, the current task is sent to the
                // background instead.
                activity.moveTaskToBack(true)
            }
        } else {
            activity.moveTaskToBack(true)
            if (debuggable) {
                Log.d("SuperRed", "App隐藏到后台")
            }
        }
    } else { // 体验 App 结束
        // After the countdown ends, a missing delegate or a null updateStage result leaves the
        // stage unchanged.
        val delegate = SuperRedSdk.redInfoDelegate ?: return
        val updatedInfo = delegate.updateStage(info, SuperRedSdk.remark)
        if (updatedInfo != null) {
            SuperRedSdk.updateSuperRedInfo(updatedInfo)
            dialog.showSuperRedInfo(updatedInfo)
            // The experience flag and hidden timestamp are cleared only after the stage update
            // succeeds.
            SuperRedSdk.hasExperienceFlow.value = 0
            SuperRedSdk.hiddenTimestamp = 0L
        }
    }
}
