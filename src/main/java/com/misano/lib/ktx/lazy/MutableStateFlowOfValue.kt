/*
 * Supplies state flows that all start at one stored value but hold their state separately.
 */
package com.misano.lib.ktx.lazy

import kotlinx.coroutines.flow.MutableStateFlow

private class MutableStateFlowOfValue(private val value: Any?) : () -> MutableStateFlow<Any?> {

    /**
     * Every call makes a new flow seeded with the same value object.
     */
    override fun invoke(): MutableStateFlow<Any?> = MutableStateFlow(value)
}
