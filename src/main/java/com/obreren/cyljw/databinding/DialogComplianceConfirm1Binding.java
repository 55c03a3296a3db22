/*
 * Binds the dialog_compliance_confirm_1 layout: a ConstraintLayout root that holds an
 * ImageFilterView body image, a bottom Space, cancel, confirm and content text views, and
 * horizontal and vertical divider views. inflate builds the tree and hands it to bind, which looks
 * up all seven children by id and builds the binding only after that. Callers therefore get either
 * every field non-null or an exception. The fields are public and final, so they are read directly
 * and cannot be reassigned.
 */
package com.obreren.cyljw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreren.cyljw.ResourceIds;

public final class DialogComplianceConfirm1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivBody;

  @NonNull
  public final Space spaceBodyBottom;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View viewHorizontalLine;

  @NonNull
  public final View viewVerticalLine;

  private DialogComplianceConfirm1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivBody, @NonNull Space spaceBodyBottom, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvContent, @NonNull View viewHorizontalLine,
      @NonNull View viewVerticalLine) {
    this.rootView = rootView;
    this.ivBody = ivBody;
    this.spaceBodyBottom = spaceBodyBottom;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.viewHorizontalLine = viewHorizontalLine;
    this.viewVerticalLine = viewVerticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComplianceConfirm1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComplianceConfirm1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; with attachToParent true it must not be
    // null, because addView is called on it directly.
    View root = inflater.inflate(ResourceIds.layout.dialog_compliance_confirm_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComplianceConfirm1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block turns every failed lookup into one exit, with id holding whichever view
    // was not found.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first one, ivBody
      // before spaceBodyBottom and so on, is named in the exception.
      id = ResourceIds.id.ivBody;
      ImageFilterView ivBody = ViewBindings.findChildViewById(rootView, id);
      if (ivBody == null) {
        break missingId;
      }

      id = ResourceIds.id.spaceBodyBottom;
      Space spaceBodyBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBodyBottom == null) {
        break missingId;
      }

      id = ResourceIds.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = ResourceIds.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = ResourceIds.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = ResourceIds.id.viewHorizontalLine;
      View viewHorizontalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewHorizontalLine == null) {
        break missingId;
      }

      id = ResourceIds.id.viewVerticalLine;
      View viewVerticalLine = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalLine == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws a ClassCastException if the layout's root is
      // of another type.
      return new DialogComplianceConfirm1Binding((ConstraintLayout) rootView, ivBody,
          spaceBodyBottom, tvCancel, tvConfirm, tvContent, viewHorizontalLine, viewVerticalLine);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws its own exception if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
