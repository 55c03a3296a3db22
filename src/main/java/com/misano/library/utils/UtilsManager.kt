/*
 * Stops both lifecycle trackers; they track again only after they are registered anew.
 */
package com.misano.library.utils

/**
 * Releases what the utils hold: the activity stack and the visibility listeners.
 */
object UtilsManager {
    @JvmStatic
    fun getInstance() = this

    fun release() {
        ActivityStackManager.release()
        AppVisibilityMonitor.release()
    }
}
