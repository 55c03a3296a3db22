/*
 * Collects a state flow only while its owner's lifecycle is at least minActiveState. When the
 * owner is destroyed, it unregisters itself and cancels any stored job. owner, minActiveState and
 * stateFlow are lateinit and must all be set before collect.
 */
package com.misano.lib.flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

class LifecycleBoundMutableStateFlow<T>() : DefaultLifecycleObserver {

    lateinit var owner: LifecycleOwner
    lateinit var minActiveState: Lifecycle.State
    lateinit var stateFlow: StateFlow<T>
    private var job: Job? = null

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    /**
     * The owner passed in here is the one unregistered, not the owner field.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        cancelJob()
    }

    suspend fun collect(block: (value: T) -> Unit) {
        // Collection stops when the lifecycle drops below minActiveState and restarts when it
        // returns, so the StateFlow re-delivers its current value each time.
        stateFlow.flowWithLifecycle(owner.lifecycle, minActiveState).collect {
            block.invoke(it)
        }
    }
}
