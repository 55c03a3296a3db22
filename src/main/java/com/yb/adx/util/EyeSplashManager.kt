/*
 * Shrinks a splash ad's view, after the splash, into a small corner view. The single
 * EyeSplashHolder keeps at most one such view: show first releases any earlier one, then adds the
 * new view full size and animates its scale down, and it reports the start and end of the
 * animation through EyeAnimationCallback. release cancels the animation and detaches the view.
 * setSuggestedSize must be called before show to take effect.
 */
package com.yb.adx.util

import android.view.View
import android.view.ViewGroup
import com.misano.lib.ktx.widget.removeFromParent

/**
 * 开屏点睛：开屏结束后把广告视图缩小到角落
 */
object EyeSplashManager {

    interface EyeAnimationCallback {
        fun onScaleAnimationStart(animationTime: Int)

        fun onScaleAnimationEnd()
    }

    /**
     * The constructor is private, so instance() hands out the single shared holder, which keeps
     * its suggested size between shows.
     */
    class EyeSplashHolder private constructor() {
        private var splashView: View? = null
        private var suggestedWidth = 0
        private var suggestedHeight = 0

        fun setSuggestedSize(width: Int, height: Int) {
            suggestedWidth = width
            suggestedHeight = height
        }

        /**
         * Puts the splash view full size into [container], then shrinks it towards the bottom
         * right corner of [parent], to the suggested size (a third of the parent without one).
         */
        fun show(splashView: View, container: ViewGroup, parent: ViewGroup, callback: EyeAnimationCallback) {
            // Releases the earlier view first, so two splash views are never animated at once.
            release()
            removeFromParent(splashView)
            container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.splashView = splashView
            // A parent that is not laid out yet (size 0) counts as 1 pixel, so the scale stays
            // finite and is capped at 1 below.
            val width = parent.width.coerceAtLeast(1)
            val height = parent.height.coerceAtLeast(1)
            // A 1080 by 1920 parent with a suggested size of 360 by 640 gives a scale of 1/3 on
            // each axis; with no suggested size, each axis falls back to 1/3.
            val scaleX = if (suggestedWidth > 0) suggestedWidth.toFloat() / width else 1 / 3f
            val scaleY = if (suggestedHeight > 0) suggestedHeight.toFloat() / height else 1 / 3f
            // The pivot is placed at the parent's width and height, so the view shrinks toward
            // that bottom right point.
            splashView.pivotX = width.toFloat()
            splashView.pivotY = height.toFloat()
            callback.onScaleAnimationStart(ANIMATION_TIME)
            splashView.animate()
                .scaleX(scaleX.coerceAtMost(1f))
                .scaleY(scaleY.coerceAtMost(1f))
                .setDuration(ANIMATION_TIME.toLong())
                .withEndAction { callback.onScaleAnimationEnd() }
                .start()
        }

        fun release() {
            // Cancelling before detaching stops the end action of an animation that is still
            // running.
            splashView?.let {
                it.animate().cancel()
                removeFromParent(it)
            }
            splashView = null
        }

        companion object {
            private const val ANIMATION_TIME = 300
            private val holder by lazy { EyeSplashHolder() }

            @JvmStatic
            fun instance() = holder
        }
    }
}
