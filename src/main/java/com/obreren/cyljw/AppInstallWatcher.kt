/*
 * Runs the installed-app watch loop in the activity's lifecycleScope, so it ends when the activity
 * is destroyed or when the returned Job is cancelled.
 */
package com.obreren.cyljw

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yb.red.bean.AppInfo
import com.yb.red.util.AppCountQueryRunner
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Queries the installed apps every 2 s while the activity lives; the first query records them,
 * each later one hands [onNewApps] the apps installed since.
 */
fun watchNewApps(activity: FragmentActivity, onNewApps: (List<AppInfo>) -> Unit): Job =
    activity.lifecycleScope.launch {
        val runner = AppCountQueryRunner()
        while (true) {
            val apps = runner.startQuery(activity)
            // onNewApps is called only with a non-empty list.
            if (apps.isNotEmpty()) onNewApps(apps)
            delay(2000)
        }
    }
