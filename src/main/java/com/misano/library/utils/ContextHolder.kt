/*
 * init stores the context and starts both lifecycle trackers; activities created before init are
 * missing from the stack.
 */
package com.misano.library.utils

import android.app.Application
import app.AppContext

/**
 * Holds the application: the app context, the activity stack and the visibility monitor start
 * from here.
 */
object ContextHolder {
    @JvmStatic
    fun getInstance() = this

    fun init(app: Application) {
        AppContext.init(app)
        ActivityStackManager.register(app)
        AppVisibilityMonitor.register(app)
    }
}
