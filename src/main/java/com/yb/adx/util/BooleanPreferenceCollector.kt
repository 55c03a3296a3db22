/*
 * Adapts a FlowCollector<Boolean?> so it can receive Preferences snapshots, for
 * BooleanPreferenceFlow to pass upstream.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no state between snapshots, so a fresh instance for each collect is enough.
 */
class BooleanPreferenceCollector(
    val collector: FlowCollector<Boolean?>,
    val key: String
) : FlowCollector<Preferences> {

    /**
     * Emits once per upstream snapshot, null when key is absent. Repeated equal values are not
     * filtered.
     */
    override suspend fun emit(value: Preferences) {
        //转换一次value，然后返回
        collector.emit(value[booleanPreferencesKey(key)])
    }

}
