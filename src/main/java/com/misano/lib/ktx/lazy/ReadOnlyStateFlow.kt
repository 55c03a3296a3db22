/*
 * Exposes one stored mutable flow as a read-only StateFlow; every call views that same state,
 * unlike the builders that make a new flow each time.
 */
package com.misano.lib.ktx.lazy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private class ReadOnlyStateFlow(private val stateFlow: MutableStateFlow<Any?>) : () -> StateFlow<Any?> {

    /**
     * Read-only view; values set on the wrapped mutable flow still appear here.
     */
    override fun invoke(): StateFlow<Any?> = stateFlow.asStateFlow()
}
