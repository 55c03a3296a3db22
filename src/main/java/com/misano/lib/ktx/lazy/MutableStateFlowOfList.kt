/*
 * Makes a new state flow on each call, so setting one flow's value leaves the flows from other
 * calls unchanged.
 */
package com.misano.lib.ktx.lazy

import kotlinx.coroutines.flow.MutableStateFlow

private class MutableStateFlowOfList(private val list: List<Any?>) : () -> MutableStateFlow<List<Any?>> {

    /**
     * Each call wraps the same list instance as the flow's initial state.
     */
    override fun invoke(): MutableStateFlow<List<Any?>> = MutableStateFlow(list)
}
