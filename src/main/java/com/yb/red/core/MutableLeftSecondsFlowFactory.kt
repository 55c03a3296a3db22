/*
 * Builds a MutableStateFlow seeded with the value of SuperRedSdk.getLeftSecondsUI() at the moment
 * it is invoked.
 */
package com.yb.red.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * MutableStateFlow<Int> 工厂
 */
internal object MutableLeftSecondsFlowFactory : () -> MutableStateFlow<Int> {
    override fun invoke(): MutableStateFlow<Int> = MutableStateFlow(SuperRedSdk.getLeftSecondsUI())
}
