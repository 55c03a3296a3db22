/*
 * Reads and writes boolean flags in the private SharedPreferences file "AdxUnion", which is opened
 * lazily on first use.
 */
package com.yb.adx.util

import android.content.Context
import android.content.SharedPreferences
import app.AppContext

object SharedPreferencesUtil {
    private val prefName = "AdxUnion"
    private val SP: SharedPreferences by lazy { AppContext.get().getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    fun getBoolean(key: String, defValue: Boolean = false) = SP.getBoolean(key, defValue)
    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun putBoolean(key: String, value: Boolean) = SP.edit().putBoolean(key, value).apply()
}
