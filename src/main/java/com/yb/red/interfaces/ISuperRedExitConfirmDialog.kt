/*
 * Contract for the exit-confirm dialog: it shows selectable options, optionally preselected, and
 * reports the committed choice.
 */
package com.yb.red.interfaces

import com.yb.red.constant.ExitConfirmOptionEnum

interface ISuperRedExitConfirmDialog: IDialog {
    fun showOptionsList(list: List<ExitConfirmOptionEnum>, preselected: ExitConfirmOptionEnum? = null)
    fun setCommitCallback(callback: ((ExitConfirmOptionEnum) -> Unit)?)
}
