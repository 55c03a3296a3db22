/*
 * Adapts a FlowCollector<Float?> so it can receive Preferences snapshots, for FloatPreferenceFlow
 * to pass upstream.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no state between snapshots, so a fresh instance for each collect is enough.
 */
class FloatPreferenceCollector(
    val collector: FlowCollector<Float?>,
    val key: String
) : FlowCollector<Preferences> {

    /**
     * Emits once per upstream snapshot, null when key is absent. Repeated equal values are not
     * filtered.
     */
    override suspend fun emit(value: Preferences) {
        //转换一次value，然后返回
        collector.emit(value[floatPreferencesKey(key)])
    }

}
