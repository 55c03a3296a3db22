/*
 * Serializes any value with JsonUtil and saves the text as a string preference under the given
 * key, returning the preferences after the edit.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import json.JsonUtil

suspend fun setBeanEdit(key: String, value: Any?): Preferences {
    return DataStoreUtil.dataStore.edit {
        val json = JsonUtil.toJson(value)
        it[stringPreferencesKey(key)] = json
    }
}
