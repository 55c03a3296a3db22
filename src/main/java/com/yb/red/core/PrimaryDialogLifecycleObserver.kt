package com.yb.red.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.misano.library.utils.AppVisibilityMonitor

/**
 * 生命周期观察者：弹窗销毁时清理资源
 */
internal class PrimaryDialogLifecycleObserver : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        SuperRedSdk._dialog = null
        SuperRedSdk.observeJob = null
        SuperRedSdk.hiddenTimestamp = 0
        // Unlike the video task observer, this also stops SuperRedSdk's visibility tracking.
        AppVisibilityMonitor.getInstance().removeListener(SuperRedSdk)
    }
}
