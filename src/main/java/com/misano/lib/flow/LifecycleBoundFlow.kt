/*
 * Wraps a flow in a lifecycle observer: when the owner is destroyed, it unregisters itself and
 * cancels any stored job. collect passes each value to the callback with no lifecycle gating.
 */
package com.misano.lib.flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

class LifecycleBoundFlow<T>() : DefaultLifecycleObserver {

    private lateinit var flow: Flow<T>
    private var job: Job? = null

    /**
     * Clearing the reference makes repeated calls harmless.
     */
    fun cancelJob() {
        job?.cancel()
        job = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        cancelJob()
    }

    fun getFlow(): Flow<T> {
        return flow
    }


    suspend fun collect(block: (value: T) -> Unit) {
        flow.collect {
            block.invoke(it)
        }
    }
}
