/*
 * Declares dialog contracts: show and dismiss, plus a video task dialog that is also a
 * LifecycleOwner and displays SuperRedInfo.
 */
package com.yb.red.interfaces

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.yb.red.bean.SuperRedInfo

interface IDialog {
    fun showDialog()

    fun dismissDialog()
}

/**
 * 视频任务弹窗，由宿主实现
 */
interface ISuperRedVideoTaskDialog : IDialog, LifecycleOwner {
    /** 主操作按钮 */
    val primaryOperationViewList: List<View>

    fun showSuperRedInfo(info: SuperRedInfo)
}
