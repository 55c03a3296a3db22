/*
 * Each emission refreshes _leftSecondsFlow from getLeftSecondsUI(), and the emitted Int itself is
 * ignored.
 */
package com.yb.red.core

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集：同步 UI 剩余秒数
 */
internal class LeftSecondsCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        SuperRedSdk._leftSecondsFlow.value = SuperRedSdk.getLeftSecondsUI()
    }
}
