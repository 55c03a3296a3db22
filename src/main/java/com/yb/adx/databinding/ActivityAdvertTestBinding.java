/*
 * Binds the views of the ad test screen: five buttons and a FrameLayout that holds a shown ad.
 * inflate builds the layout and hands it to bind, which looks up each required child by id and
 * fails at once if one is absent. The resulting object only holds references, so it lives as long
 * as the views it points to.
 */
package com.yb.adx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yb.adx.R;

/**
 * Holds the views of activity_advert_test.
 */
public final class ActivityAdvertTestBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the passed view to LinearLayout, so another
   * root type raises a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInterstitial;

  @NonNull
  public final Button btnNativeAd;

  @NonNull
  public final Button btnRewardVideo;

  @NonNull
  public final Button btnSplash;

  @NonNull
  public final Button btnSuperRedPacket;

  /**
   * The only container in the layout, the place where an ad's view can be added.
   */
  @NonNull
  public final FrameLayout flAdContainer;

  private ActivityAdvertTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnInterstitial,
      @NonNull Button btnNativeAd, @NonNull Button btnRewardVideo, @NonNull Button btnSplash,
      @NonNull Button btnSuperRedPacket, @NonNull FrameLayout flAdContainer) {
    this.rootView = rootView;
    this.btnInterstitial = btnInterstitial;
    this.btnNativeAd = btnNativeAd;
    this.btnRewardVideo = btnRewardVideo;
    this.btnSplash = btnSplash;
    this.btnSuperRedPacket = btnSuperRedPacket;
    this.flAdContainer = flAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout params; attaching happens
    // on the next lines, once, through addView.
    View root = inflater.inflate(R.layout.activity_advert_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertTestBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and id always holds the id being checked, so a break leaves id
    // at the first missing view.
    missingId: {
      id = R.id.btnInterstitial;
      // findChildViewById searches below rootView and returns null when nothing has this id.
      Button btnInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (btnInterstitial == null) {
        break missingId;
      }

      id = R.id.btnNativeAd;
      Button btnNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (btnNativeAd == null) {
        break missingId;
      }

      id = R.id.btnRewardVideo;
      Button btnRewardVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardVideo == null) {
        break missingId;
      }

      id = R.id.btnSplash;
      Button btnSplash = ViewBindings.findChildViewById(rootView, id);
      if (btnSplash == null) {
        break missingId;
      }

      id = R.id.btnSuperRedPacket;
      Button btnSuperRedPacket = ViewBindings.findChildViewById(rootView, id);
      if (btnSuperRedPacket == null) {
        break missingId;
      }

      id = R.id.flAdContainer;
      FrameLayout flAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdContainer == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new ActivityAdvertTestBinding((LinearLayout) rootView, btnInterstitial, btnNativeAd,
          btnRewardVideo, btnSplash, btnSuperRedPacket, flAdContainer);
    }
    // Turns the failing id into its resource name for the message, so the exception names the
    // missing view, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
