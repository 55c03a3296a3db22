/*
 * Suspends while the flow is collected, handing every emitted value to an AppCountCollector for
 * this dialog and info.
 */
package com.yb.red.core

import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import kotlinx.coroutines.flow.Flow

suspend fun collectAppCount(flow: Flow<*>, taskDialog: ISuperRedVideoTaskDialog, redInfo: SuperRedInfo) {
    flow.collect(AppCountCollector(taskDialog, redInfo))
}
