/*
 * Shows a toast with the application context. It runs at once when called on the main thread and
 * is otherwise posted to the main looper.
 */
package toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.AppContext

object ToastUtils {
    /**
     * Shows on the main thread, whatever thread calls it.
     */
    @JvmStatic
    @JvmOverloads
    fun show(msg: String, duration: Int = Toast.LENGTH_SHORT) {
        val show = Runnable { Toast.makeText(AppContext.get(), msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }
}
