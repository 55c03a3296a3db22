/*
 * Exposes the Long stored under one key of a Preferences flow as a Flow<Long?>, mapping each
 * snapshot inline in a lambda.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LongPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Long?> {
    /**
     * A cold flow: each collect starts its own collection of upstream and ends when upstream ends.
     */
    override suspend fun collect(collector: FlowCollector<Long?>) {
        upstream.collect {
            // Emits null when the key is absent, and emits once per upstream snapshot, even if
            // unchanged.
            collector.emit(it[longPreferencesKey(key)])
        }
    }

}
