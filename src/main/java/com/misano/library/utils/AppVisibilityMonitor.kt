/*
 * Detects when the app goes to the background and comes back by counting started and stopped
 * activities, and notifies listeners at each change. register hooks it onto the Application. Each
 * listener is kept once, until it is removed or release runs.
 */
package com.misano.library.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells its listeners when the app goes to the background (no activity started) and when it
 * comes back.
 */
object AppVisibilityMonitor : Application.ActivityLifecycleCallbacks {
    interface OnVisibilityChangedListener {
        fun onApplicationHidden()

        /** @param timestamp when the app came back, in System.currentTimeMillis() */
        fun onApplicationShown(timestamp: Long)
    }

    private val listeners = mutableListOf<OnVisibilityChangedListener>()
    private var app: Application? = null
    private var startedCount = 0

    @JvmStatic
    fun getInstance() = this

    fun register(app: Application) {
        // Registering the same Application again does nothing, so the count is not reset
        // mid-session.
        if (this.app === app) return
        this.app?.unregisterActivityLifecycleCallbacks(this)
        startedCount = 0
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: OnVisibilityChangedListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: OnVisibilityChangedListener) {
        listeners.remove(listener)
    }

    fun release() {
        app?.unregisterActivityLifecycleCallbacks(this)
        app = null
        listeners.clear()
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment means only the step from 0 to 1 notifies; for example, starting B while A
        // is started moves the count from 1 to 2 silently.
        if (startedCount++ == 0) {
            val now = System.currentTimeMillis()
            // Iterates a copy, so a listener may add or remove listeners while it is being
            // notified.
            listeners.toList().forEach { it.onApplicationShown(now) }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative, for example on a stop for an activity
        // started before register.
        if (startedCount > 0 && --startedCount == 0) {
            listeners.toList().forEach { it.onApplicationHidden() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
