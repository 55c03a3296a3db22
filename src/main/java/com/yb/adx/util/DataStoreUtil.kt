/*
 * Keeps typed values in one Preferences DataStore file named "AdSdkDataStore", reached through the
 * application context from AppContext. Reads are suspend functions that take the first snapshot of
 * the data flow and return the given default when the key is absent. Writes wrap an edit in
 * runBlocking, so the calling thread waits until the edit finishes. Objects are written by
 * setValue or setBean as Gson JSON text and read back through getBean.
 */
package com.yb.adx.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.AppContext
import com.google.gson.Gson
import com.misano.lib.ktx.lazy.lazyMutableList
import com.misano.lib.ktx.text.fromJsonClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

object DataStoreUtil {

    private val lazyList by lazyMutableList<Preferences.Key<out Any>>()
    /**
     * The delegate gives one shared DataStore instance for this file name, however many times the
     * property is read.
     */
    private val Context.dataStore by preferencesDataStore(name = "AdSdkDataStore")

    /**
     * Calls getAppDataStore on each access instead of caching the store.
     */
    val dataStore: DataStore<Preferences> get() = getAppDataStore()

    /**
     * The keys that clearing keeps: the stored device ids.
     */
    val protectedKeys = setOf("key_android_id", "key_device_id", "key_simulation_imei", "key_oaid")

    /**
     * When there is no default, a missing key returns null.
     */
    suspend fun getString(key: String, defaultValue: String? = null): String? =
        getAppDataStore().data.map { it[stringPreferencesKey(key)] }.first() ?: defaultValue

    suspend fun getInt(key: String, defaultValue: Int): Int =
        getAppDataStore().data.map { it[intPreferencesKey(key)] }.first() ?: defaultValue

    suspend fun getFloat(key: String, defaultValue: Float): Float =
        getAppDataStore().data.map { it[floatPreferencesKey(key)] }.first() ?: defaultValue

    suspend fun getDouble(key: String, defaultValue: Double): Double =
        getAppDataStore().data.map { it[doublePreferencesKey(key)] }.first() ?: defaultValue

    suspend fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        getAppDataStore().data.map { it[booleanPreferencesKey(key)] }.first() ?: defaultValue

    suspend fun getLong(key: String, defaultValue: Long): Long =
        getAppDataStore().data.map { it[longPreferencesKey(key)] }.first() ?: defaultValue

    /**
     * Returns the default when the key is missing or fromJsonClass gives null.
     */
    suspend fun <T> getBean(key: String, clazz: Class<T>, defaultValue: T): T =
        getString(key)?.fromJsonClass(clazz) ?: defaultValue


    suspend fun <T> getBean(key: String, clazz: Class<T>): T? =
        getString(key)?.fromJsonClass(clazz)

    /**
     * The branch order decides the stored type, and anything not listed falls through to setBean.
     * For example, setValue("k", 3) stores an Int, while a Short 3 is stored as the JSON string
     * "3" and null as "null".
     */
    fun setValue(key: String, value: Any?) {
        when (value) {
            is String -> setString(key, value)
            is Int -> setInt(key, value)
            is Float -> setFloat(key, value)
            is Double -> setDouble(key, value)
            is Boolean -> setBoolean(key, value)
            is Long -> setLong(key, value)
            else -> setBean(key, value)
        }
    }

    /**
     * Uses an expression body, so this returns the Preferences result of edit. Calling it on the
     * main thread blocks that thread while the write is saved.
     */
    fun setInt(key: String, value: Int) = runBlocking {
        getAppDataStore().edit {
            it[intPreferencesKey(key)] = value
        }
    }

    fun setLong(key: String, value: Long) = runBlocking {
        getAppDataStore().edit {
            it[longPreferencesKey(key)] = value
        }
    }

    fun setString(key: String, value: String) = runBlocking {
        getAppDataStore().edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    fun setFloat(key: String, value: Float) = runBlocking {
        getAppDataStore().edit {
            it[floatPreferencesKey(key)] = value
        }
    }
    /**
     * Uses a block body, so this returns Unit, unlike setInt, setLong, setString and setFloat.
     */
    fun setDouble(key: String, value: Double) {
        runBlocking { getAppDataStore().edit { it[doublePreferencesKey(key)] = value } }
    }

    fun setBoolean(key: String, value: Boolean) {
        runBlocking { getAppDataStore().edit { it[booleanPreferencesKey(key)] = value } }
    }

    /**
     * Creates a new Gson instance on every call.
     */
    fun setBean(key: String, value: Any?) {
        // Beans are stored as their JSON text
        runBlocking { getAppDataStore().edit { it[stringPreferencesKey(key)] = Gson().toJson(value) } }
    }

    private fun getAppDataStore(): DataStore<Preferences> = AppContext.get().dataStore


}
