/*
 * Exposes the String stored under one key of a Preferences flow as a Flow<String?>, mapping each
 * snapshot inline in a lambda.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<String?> {
    /**
     * A cold flow: each collect starts its own collection of upstream and ends when upstream ends.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect {
            // Emits null when the key is absent, and emits once per upstream snapshot, even if
            // unchanged.
            collector.emit(it[stringPreferencesKey(key)])
        }
    }

}
