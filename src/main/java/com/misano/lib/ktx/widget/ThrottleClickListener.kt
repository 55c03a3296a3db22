package com.misano.lib.ktx.widget

import android.view.View

/**
 * click listener that ignores clicks arriving within [interval] of the last handled one
 * */
interface ThrottleClickListener : View.OnClickListener {

    /**
     * the last click Long time
     * */
    var lastClickTime: Long

    /**
     * the time of between every click action
     * */
    val interval: Long

    /**
     * the action of the click
     * */
    val action: (view: View) -> Unit

    /**
     * the fun called before task in [action] is executed
     * */
    val beforeAction: (view: View) -> Unit

    /**
     * the fun called after task in [action] is executed
     * */
    val afterAction: (view: View) -> Unit

    override fun onClick(v: View) {
        // beforeAction and afterAction run on every click, including clicks dropped by the
        // throttle.
        beforeAction(v)
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime >= interval) {
            // Time is recorded before action runs, so a throwing action still starts the wait.
            lastClickTime = nowTime
            action(v)
        }
        afterAction(v)
    }
}
