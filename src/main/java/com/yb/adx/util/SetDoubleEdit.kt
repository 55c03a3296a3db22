/*
 * Saves a Double preference under the given key in one suspending edit and returns the preferences
 * after it.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun setDoubleEdit(key: String, value: Double): Preferences {
    return DataStoreUtil.dataStore.edit {
        it[doublePreferencesKey(key)] = value
    }
}
