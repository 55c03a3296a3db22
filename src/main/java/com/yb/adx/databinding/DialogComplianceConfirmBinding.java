/*
 * Binds the compliance confirmation dialog's layout, which holds a positive and a negative button.
 * inflate builds the layout and passes it to bind, which looks up both buttons and throws if
 * either one is absent, so a returned binding always holds non-null views.
 */
package com.yb.adx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yb.adx.R;

/**
 * Holds the views of dialog_compliance_confirm.
 */
public final class DialogComplianceConfirmBinding implements ViewBinding {
  /**
   * The dialog's root view; bind casts the passed view to LinearLayout, so another root type fails
   * there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Private, so every binding is built through bind after all lookups have succeeded.
   */
  private DialogComplianceConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button negativeButton, @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplianceConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplianceConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false on purpose, so the root is added at most once, by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dialog_compliance_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplianceConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // Reached only when both buttons were found.
      return new DialogComplianceConfirmBinding((LinearLayout) rootView, negativeButton, positiveButton);
    }
    // The missing id is turned into its resource name, so the exception names the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
