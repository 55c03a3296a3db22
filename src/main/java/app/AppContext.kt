/*
 * Stores the application context given to init for global use; get before init throws, because the
 * lateinit field is still unset.
 */
package app

import android.content.Context

/**
 * 全局应用上下文
 */
object AppContext {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun get(): Context = context

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
