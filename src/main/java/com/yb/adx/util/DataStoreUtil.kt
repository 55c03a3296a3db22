package com.yb.adx.util

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.runBlocking

object DataStoreUtil {

    /**
     * Blocks the calling thread until edit has written the change to disk, so calling any of these
     * setters on the main thread stalls the UI.
     */
    fun setInt(key: String, value: Int) = runBlocking {
        getDataStore2().edit {
            it[intPreferencesKey(key)] = value
        }
    }

    fun setLong(key: String, value: Long) = runBlocking {
        getDataStore2().edit {
            it[longPreferencesKey(key)] = value
        }
    }

    fun setString(key: String, value: String) = runBlocking {
        getDataStore2().edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    fun setFloat(key: String, value: Float) = runBlocking {
        getDataStore2().edit {
            it[floatPreferencesKey(key)] = value
        }
    }
}
