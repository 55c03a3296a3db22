/*
 * Consumes one required video from a super red packet, pushes the reduced info to SuperRedSdk and
 * redisplays it on the dialog, returning the new info so callers keep the latest copy.
 */
package com.yb.red.interfaces

import android.util.Log
import com.yb.red.bean.SuperRedInfo
import com.yb.red.bean.reduceRemainVideoNum
import com.yb.red.constant.debuggable
import com.yb.red.core.SuperRedSdk

fun ISuperRedVideoTaskDialog.updateInfoRemainVideoNum(info: SuperRedInfo): SuperRedInfo {
    val newInfo = info.reduceRemainVideoNum()
    if(debuggable) {
        Log.i("SuperRed", "更新超级红包剩余的视频数，剩余${newInfo.remainVideoNum}个视频需要完成")
    }
    SuperRedSdk.updateSuperRedInfo(newInfo)
    showSuperRedInfo(newInfo)
    return newInfo
}
