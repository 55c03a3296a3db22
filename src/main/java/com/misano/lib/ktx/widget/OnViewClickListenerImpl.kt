/*
 * Throttled click listener wrapping the given action and interval, with empty before and after
 * hooks.
 */
package com.misano.lib.ktx.widget

import android.view.View

class OnViewClickListenerImpl(
    override val interval: Long,
    listener: (view: View) -> Unit
) : ThrottleClickListener {

    override val action: (view: View) -> Unit = listener

    /**
     * Starting at zero lets the first click through.
     */
    override var lastClickTime: Long = 0L

    override val beforeAction: (View) -> Unit = {

    }

    override val afterAction: (View) -> Unit = {

    }
}
