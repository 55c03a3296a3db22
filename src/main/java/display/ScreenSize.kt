/*
 * Screen width and height in pixels, read from the application's display metrics on each call.
 */
package display

import app.AppContext

/**
 * 屏幕宽高（像素）
 */
object ScreenSize {
    @JvmStatic
    fun getWidth(): Int = AppContext.get().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(): Int = AppContext.get().resources.displayMetrics.heightPixels
}
