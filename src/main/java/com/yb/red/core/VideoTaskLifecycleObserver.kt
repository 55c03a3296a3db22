/*
 * On destroy, the observer detaches itself and clears SuperRedSdk._dialog, and it resets no other
 * SDK state.
 */
package com.yb.red.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 生命周期观察者：弹窗销毁时清理资源
 */
internal class VideoTaskLifecycleObserver : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        SuperRedSdk._dialog = null
    }
}
