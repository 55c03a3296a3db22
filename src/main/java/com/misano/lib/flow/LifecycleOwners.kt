/*
 * Collects a flow into a collector. The second form collects only while the owner's lifecycle is
 * at least minActiveState and restarts collection each time it returns there.
 */
package com.misano.lib.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> collectFlow(flow: Flow<T>, collector: FlowCollector<T>) {
    flow.collect(collector)
}

suspend fun <T> collectFlow(
    flow: Flow<T>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    collector: FlowCollector<T>
) {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    flow.flowWithLifecycle(owner.lifecycle, minActiveState).collect(collector)
}
