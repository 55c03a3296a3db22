/*
 * Binds the activity_native_ad layout, whose root is a ConstraintLayout, to typed fields:
 * flAdContainer, found by id, and rootLayout, which is the root view itself. Callers either call
 * inflate, which inflates and then binds, or pass an existing root to bind. If flAdContainer is
 * missing, bind throws a NullPointerException that names the resource.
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

public final class ActivityNativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityNativeAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdContainer, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.flAdContainer = flAdContainer;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and the view is added afterwards;
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = ResourceIds.id.flAdContainer;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so no lookup is needed, and getRoot and rootLayout
      // return the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityNativeAdBinding((ConstraintLayout) rootView, flAdContainer,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
