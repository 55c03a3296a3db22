/*
 * Passes the Context supplied by androidx.startup to AppContext.init when this initializer runs,
 * with no other initializers needed first.
 */
package com.misano.lib.httpktx.startup

import android.content.Context
import androidx.startup.Initializer
import app.AppContext

class RetrofitStartUp : Initializer<Unit> {
    override fun create(context: Context) {
        initRetrofit(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }

    fun initRetrofit(context: Context) {
        AppContext.init(context)
    }
}
