/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;
import com.anythink.core.api.CachedAds;

public class ATInterstitial extends CachedAds {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(() -> {
            if (listener != null) listener.onInterstitialAdLoaded();
        }, error -> {
            if (listener != null) listener.onInterstitialAdLoadFail(error);
        });
    }

    /** Shows the oldest loaded ad: shown, video start and end, then closed by the user. */
    public void show(Activity activity) {
        AdNetwork.post(() -> {
            if (listener == null) return;
            if (cache.isEmpty() || AdNetwork.has("playerror", placementId)) {
                listener.onInterstitialAdVideoError(AdNetwork.playError(placementId));
                return;
            }
            ATAdInfo info = cache.remove(0);
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            if (AdNetwork.has("click", placementId)) listener.onInterstitialAdClicked(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
