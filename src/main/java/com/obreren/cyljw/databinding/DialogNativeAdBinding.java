/*
 * Binds the dialog_native_ad layout to an ad container FrameLayout and a background View under a
 * ConstraintLayout root. Both inflate and bind produce a binding only when both children are
 * found. bind checks flAdContainer first, then viewBackground, and throws a NullPointerException
 * with the resource name of the first one missing.
 */
package com.obreren.cyljw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreren.cyljw.ResourceIds;

public final class DialogNativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final View viewBackground;

  private DialogNativeAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdContainer, @NonNull View viewBackground) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means the one-argument inflate returns an
    // unattached tree, while attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.dialog_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNativeAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = ResourceIds.id.flAdContainer;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.viewBackground;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The binding is built only after both lookups succeed, so no binding ever has a null field.
      return new DialogNativeAdBinding((ConstraintLayout) rootView, flAdContainer, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
