package com.yb.red.core

import kotlinx.coroutines.flow.Flow

/**
 * 协程：采集 leftSeconds，更新 UI 状态
 */
internal suspend fun collectLeftSeconds(flow: Flow<Int>) {
    // Suspends until the flow completes or the coroutine is cancelled.
    flow.collect(LeftSecondsCollector())
}
