/*
 * Collects a flow of lists: each non-empty list starts, in the task dialog's lifecycle scope, a
 * stage update that refreshes the dialog.
 */
package com.yb.red.core

import androidx.lifecycle.lifecycleScope
import com.yb.red.bean.SuperRedInfo
import com.yb.red.interfaces.ISuperRedVideoTaskDialog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AppCountCollector<T>(
    private val taskDialog: ISuperRedVideoTaskDialog,
    private val redInfo: SuperRedInfo
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a List throws ClassCastException here.
        val list = value as List<*>
        if (list.isEmpty()) return
        taskDialog.lifecycleScope.launch {
            updateStageAndShow(redInfo, taskDialog)
        }
    }
}
