/*
 * Removes every entry named key, whatever value type its preference key has.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearKeyEdit(key: String) {
    asMap().entries.toList().forEach {
        if (it.key.name == key) {
            remove(it.key)
        }
    }
}
