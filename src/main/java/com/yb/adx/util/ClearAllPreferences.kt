/*
 * Removes every entry from data unless its key name is in exceptKeys or
 * DataStoreUtil.protectedKeys.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.MutablePreferences

//可选择排除不清理
internal fun clearAllPreferences(data: MutablePreferences, vararg exceptKeys: String) {
    // toList copies the entries, so removing keys inside this loop is allowed.
    data.asMap().entries.toList().forEach {
        if (!exceptKeys.contains(it.key.name) && !DataStoreUtil.protectedKeys.contains(it.key.name)) {
            data.remove(it.key)
        }
    }
}
