/*
 * Keeps a static reference to the most recently created ad activity and hands it once to a
 * registered listener, so other code can place content into it. finishAd closes the activity
 * again.
 */
package com.obreren.cyljw;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obreren.cyljw.databinding.ActivityNativeAdBinding;

public class NativeAdActivity extends AppCompatActivity {
    public interface OnNativeAdActivityCreatedListener {
        void onNativeAdActivityCreated(NativeAdActivity activity);
    }

    /**
     * One-shot: cleared after its first notification, so a listener sees only one creation.
     */
    private static OnNativeAdActivityCreatedListener listener;
    public static void setOnNativeAdActivityCreatedListener(OnNativeAdActivityCreatedListener listener) {
        NativeAdActivity.listener = listener;
    }

    private static NativeAdActivity instance;
    public static NativeAdActivity getInstance() {
        return instance;
    }

    public static void finishAd() {
        // The static reference is cleared before finish, so a second call finds null and does
        // nothing.
        Activity ad = instance;
        instance = null;
        if (ad != null) ad.finish();
    }

    private ActivityNativeAdBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE lets touches pass through this window to whatever lies behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        instance = this;
        if (listener != null) {
            listener.onNativeAdActivityCreated(this);
            listener = null;
        }
    }


}
