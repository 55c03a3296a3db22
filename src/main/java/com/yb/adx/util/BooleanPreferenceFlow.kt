/*
 * Turns a stream of DataStore Preferences into a Flow of nullable Boolean values for one key name,
 * using a BooleanPreferenceCollector.
 */
package com.yb.adx.util

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect call starts a new collection of receiver.
 */
class BooleanPreferenceFlow(
    val receiver: Flow<Preferences>,
    val key: String
) : Flow<Boolean?> {
    //必须override kotlinx.coroutines中的collect
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        //此处已经在kotlinx.coroutines协程中
        this.receiver.collect(BooleanPreferenceCollector(collector, key))
    }
}
