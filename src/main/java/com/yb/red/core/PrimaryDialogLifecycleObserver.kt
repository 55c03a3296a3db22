package com.yb.red.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.misano.library.utils.ListenerRegistry

/**
 * 生命周期观察者：弹窗销毁时清理资源
 */
internal class PrimaryDialogLifecycleObserver : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        SuperRedSdk._dialog = null
        // Unlike the video task observer, this also removes SuperRedSdk from ListenerRegistry.
        ListenerRegistry.getInstance().unregister(SuperRedSdk)
    }
}
