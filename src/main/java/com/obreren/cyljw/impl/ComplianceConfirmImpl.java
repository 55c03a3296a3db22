/*
 * Implements the host compliance-dialog service by showing ComplianceConfirmDialog1 over the given
 * activity.
 */
package com.obreren.cyljw.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Service;
import com.obreren.cyljw.dialog.ComplianceConfirmDialog1;

import host.ComplianceDialogService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Service(function = ComplianceDialogService.class, cache = 2)
public class ComplianceConfirmImpl implements ComplianceDialogService {
    @Override
    public void showComplianceConfirmDialog(@NonNull Activity activity, @NonNull Function0<Unit> negativeAction, @NonNull Function0<Unit> positiveAction) {
        // The service receives the negative action first, but the dialog constructor takes the
        // positive one first, so the order is swapped here.
        new ComplianceConfirmDialog1(activity, positiveAction, negativeAction).show();
    }
}
