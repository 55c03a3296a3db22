/*
 * Exposes SuperRedSdk._leftSecondsFlow as a read-only StateFlow view, so callers can observe it
 * but cannot set its value.
 */
package com.yb.red.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 读取 _leftSecondsFlow 的 StateFlow
 */
internal object LeftSecondsFlowFactory : () -> StateFlow<Int> {
    override fun invoke(): StateFlow<Int> = SuperRedSdk._leftSecondsFlow.asStateFlow()
}
