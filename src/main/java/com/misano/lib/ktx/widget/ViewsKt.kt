/*
 * Helpers to detach a view from its ViewGroup parent and to set a throttled click listener, taken
 * from Router interceptors or else OnViewClickListenerImpl.
 */
package com.misano.lib.ktx.widget

import router.Router
import android.view.View
import android.view.ViewGroup

fun findViewGroupParent(view: View?): ViewGroup? =
    view?.parent as? ViewGroup

/**
 * Null views, or parents that are not ViewGroups, are silently ignored.
 */
fun removeFromParent(view: View?) {
    view?.also {
        findViewGroupParent(it)?.removeView(it)
    }
}

/**
 * click listener have an throttle
 * @param interval the time of between every click action
 * */
inline fun View.setOnViewClickListener(
    interval: Long = 1000L,
    crossinline listener: (view: View) -> Unit
) {
    val block = { view: View -> listener(view) }
    setOnClickListener(
        Router.getInterceptors(ThrottleClickListener::class.java).proceed(
            interval, block
        ) as ThrottleClickListener? ?: OnViewClickListenerImpl(interval, block)
    )
}
