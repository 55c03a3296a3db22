/*
 * On play completion, logs when debuggable and has the dialog update the remaining video count
 * from info.
 */
package com.yb.red.core

import android.util.Log
import com.yb.red.bean.SuperRedInfo
import com.yb.red.constant.debuggable
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import com.yb.red.interfaces.updateInfoRemainVideoNum

/**
 * 视频广告有播放完成的回调
 */
internal suspend fun onVideoAdPlayCompleted(
    dialog: ISuperRedVideoTaskDialog,
    info: SuperRedInfo,
) {
    if (debuggable) {
        Log.d("SuperRed", "视频广告播放完成")
    }
    dialog.updateInfoRemainVideoNum(info)
}
