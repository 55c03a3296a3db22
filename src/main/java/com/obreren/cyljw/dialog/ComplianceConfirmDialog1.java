/*
 * Modal two-button confirmation dialog that runs a caller-supplied action for the chosen button
 * and then closes. The actions are given at construction and wired to the buttons in onCreate.
 * onCreate also turns off cancelling by back press and by outside touch, so the dialog ends only
 * through one of its two buttons.
 */
package com.obreren.cyljw.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentDialog;

import com.obreren.cyljw.databinding.DialogComplianceConfirm1Binding;
import com.yb.adx.R;

import kotlin.jvm.functions.Function0;

public class ComplianceConfirmDialog1 extends ComponentDialog {

    private DialogComplianceConfirm1Binding binding;

    private Context context;

    private Function0 positiveAction;
    private Function0 negativeAction;

    /**
     * Parameter order is positive action, then negative action; callers must pass them in that
     * order.
     */
    public ComplianceConfirmDialog1(Context context, Function0 positiveAction, Function0 negativeAction) {
        super(context, R.style.ComplianceDialogTheme1);
        this.context = context;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogComplianceConfirm1Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The window spans the full width, and its height fits the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action runs before dismiss, so if an action throws, the dialog stays open.
                negativeAction.invoke();
                dismiss();
            }
        });

        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveAction.invoke();
                dismiss();
            }
        });
    }
}
