/*
 * Logs a string as a warning and toasts it, only when debuggable is set; otherwise it does
 * nothing.
 */
package com.yb.red.ktx

import android.util.Log
import android.widget.Toast
import com.yb.red.constant.debuggable
import toast.ToastUtils

fun String.showDebugToast(duration: Int = Toast.LENGTH_SHORT) {
    if(debuggable) {
        Log.w("SuperRed", this)
    }
    if(debuggable) {
        ToastUtils.show(this, duration)
    }
}
