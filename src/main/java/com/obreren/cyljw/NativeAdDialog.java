/*
 * Shows a native ad in a transparent dialog that does not dim, ignores touches and keeps the
 * screen on, tracked through one static instance. onCreate replaces any earlier dialog and then
 * asks AppActivity.showNativeAd to fill this one. close dismisses it, sets
 * GameUtil.openGameActivity and starts the game activity through AppActivity.
 */
package com.obreren.cyljw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.obreren.cyljw.databinding.DialogNativeAdBinding;

public class NativeAdDialog extends ComponentDialog implements DefaultLifecycleObserver  {
    public static NativeAdDialog getInstance() {
        return instance;
    }

    /**
     * The shared record of the dialog currently showing; both onCreate and close rely on it.
     */
    public static NativeAdDialog instance;
    public static void close() {
        Dialog dialog = instance;
        // With no dialog showing, close does nothing, and that includes not starting the game
        // activity.
        if (dialog != null) {
            dialog.dismiss();
            instance = null;
            GameUtil.openGameActivity = true;
            AppActivity.getInstance().startGameActivity();
        }
    }

    public DialogNativeAdBinding binding;
    private String adKey, placementId;

    public NativeAdDialog(@NonNull Context context, String adKey) {
        super(context);
        this.adKey = adKey;
    }

    /**
     * placementId stays null when the two-argument constructor is used, and it reaches
     * showNativeAd as null.
     */
    public NativeAdDialog(@NonNull Context context, String adKey, String placementId) {
        super(context);
        this.adKey = adKey;
        this.placementId = placementId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one ad dialog is kept: an older one still showing is dismissed before this one
        // takes its place.
        if (instance != null) instance.dismiss();

        instance = this;
        binding =  DialogNativeAdBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0);
            // Passing the same value as flag and mask turns on FLAG_NOT_TOUCHABLE and leaves the
            // other flags unchanged.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Runs after the content view is set, so showNativeAd can use binding.
        AppActivity.showNativeAd(this, adKey, placementId);
    }
}
