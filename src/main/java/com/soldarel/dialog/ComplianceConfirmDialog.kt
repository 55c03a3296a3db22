/*
 * Modal confirm dialog with two buttons: each button runs its callback and then closes the dialog.
 * The back key and outside touches cannot close it, so the user must pick one of the buttons.
 */
package com.soldarel.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentDialog
import com.yb.adx.R
import com.yb.adx.databinding.DialogComplianceConfirmBinding

/**
 * 合规提示弹框
 */
class ComplianceConfirmDialog(context: Context, private val positiveAction: () -> Unit,
                              private val negativeAction: () -> Unit)
    : ComponentDialog(context, R.style.ComplianceDialogTheme) {
    /**
     * Inflated on first access in onCreate, after the dialog has a context.
     */
    private val binding by lazy { DialogComplianceConfirmBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Full width, with the height set by the content; this is applied after setContentView.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Runs the callback before dismiss, so the dialog is still showing while the callback
        // runs.
        binding.negativeButton.setOnClickListener {
            negativeAction()
            dismiss()
        }
        binding.positiveButton.setOnClickListener {
            positiveAction()
            dismiss()
        }
    }
}
