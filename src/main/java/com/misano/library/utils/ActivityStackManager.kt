/*
 * Records activities through lifecycle callbacks so getTopActivity can find the newest live one.
 * Weak references let finished activities be garbage-collected, and entries leave the list when an
 * activity is destroyed. Calling register with another Application moves tracking there and starts
 * an empty list.
 */
package com.misano.library.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The activities that are alive, in the order they were created.
 */
object ActivityStackManager : Application.ActivityLifecycleCallbacks {
    /**
     * Held in creation order, oldest first; getTopActivity reads it from the end.
     */
    private val stack = mutableListOf<WeakReference<Activity>>()
    private var app: Application? = null

    @JvmStatic
    fun getInstance() = this

    fun register(app: Application) {
        // Unhooks from any earlier Application, so callbacks never arrive twice.
        this.app?.unregisterActivityLifecycleCallbacks(this)
        stack.clear()
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
    }

    /** The newest activity that is not finishing, or null. */
    fun getTopActivity(): Activity? =
        stack.asReversed().firstNotNullOfOrNull { ref -> ref.get()?.takeUnless { it.isFinishing } }

    fun release() {
        app?.unregisterActivityLifecycleCallbacks(this)
        app = null
        stack.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        stack.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Also drops references the garbage collector has already cleared, so dead entries do not
        // build up.
        stack.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
