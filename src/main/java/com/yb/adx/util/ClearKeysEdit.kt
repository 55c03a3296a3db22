/*
 * Removes entries whose key names appear in keys; toList snapshots entries before removal.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearKeysEdit(vararg keys: String) {
    asMap().entries.toList().forEach {
        if (keys.contains(it.key.name)) {
            remove(it.key)
        }
    }
}
