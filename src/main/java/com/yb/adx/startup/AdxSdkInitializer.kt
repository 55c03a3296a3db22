/*
 * An androidx.startup initializer with no dependencies that casts the given context to
 * Application, initializes Router2 with it, then loads the msaoaidsec native library.
 */
package com.yb.adx.startup

import router.Router2
import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class AdxSdkInitializer : Initializer<Unit> {

    fun initAdxSdk(context: Context) {
        val application = context as Application
        Router2.init(application)
        System.loadLibrary("msaoaidsec")
    }
    override fun create(context: Context) {
        initAdxSdk(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
