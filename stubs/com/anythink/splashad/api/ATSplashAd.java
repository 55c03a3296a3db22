/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;
import com.anythink.core.api.CachedAds;


public class ATSplashAd extends CachedAds {
    private ATSplashAdListener listener;

    /**
     * The fetchAdTimeout is ignored, so a load here times out only when the topon.timeout property
     * names this placement, whereas the real SDK reports onAdLoadTimeout once this many
     * milliseconds pass without an ad.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        super(placementId);
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AdNetwork.has("timeout", placementId)) {
            AdNetwork.post(() -> {
                if (listener != null) listener.onAdLoadTimeout();
            });
            return;
        }
        request(() -> {
            if (listener != null) listener.onAdLoaded(false);
        }, error -> {
            if (listener != null) listener.onNoAdError(error);
        });
    }

    /** Draws the ad (an orange panel) in the container; it shows, then the user skips it. */
    public void show(Activity activity, ViewGroup container) {
        if (cache.isEmpty()) return;
        ATAdInfo info = cache.remove(0);
        TextView adView = new TextView(activity);
        adView.setText("Splash ad " + placementId);
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(0xFFFFB74D);
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdNetwork.post(() -> {
            if (listener == null) return;
            listener.onAdShow(info);
            if (AdNetwork.has("click", placementId)) listener.onAdClick(info);
            IATSplashEyeAd eyeAd = AdNetwork.has("eyesplash", placementId) ? new EyeAd(adView) : null;
            listener.onAdDismiss(info, new ATSplashAdExtraInfo(eyeAd));
        });
    }

    /** The small ad that stays after the splash: it animates away and dismisses when finished. */
    private static final class EyeAd implements IATSplashEyeAd {
        private final View view;
        private ATSplashEyeAdListener listener;

        EyeAd(View view) {
            this.view = view;
        }

        @Override
        public void show(Activity activity, Rect rect, ATSplashEyeAdListener listener) {
            this.listener = listener;
            AdNetwork.post(() -> listener.onAnimationStart(view));
        }

        @Override
        public int[] getSuggestedSize(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            return new int[]{(int) (108 * density), (int) (192 * density)};
        }

        @Override
        public void onFinished() {
            if (listener != null) AdNetwork.post(() -> listener.onAdDismiss(true, ""));
        }

        @Override
        public void destroy() {
            listener = null;
        }
    }
}
