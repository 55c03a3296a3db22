/*
 * Saves a Boolean preference under the given key in one suspending edit and returns the
 * preferences after it.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

suspend fun setBooleanEdit(key: String, value: Boolean): Preferences {
    return DataStoreUtil.dataStore.edit {
        it[booleanPreferencesKey(key)] = value
    }
}
