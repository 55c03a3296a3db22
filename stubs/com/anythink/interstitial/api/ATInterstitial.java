/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private Map<String, Object> localExtra;
    private final List<ATAdInfo> cache = new ArrayList<>();

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        AdNetwork.post(() -> {
            if (listener == null) return;
            if (AdNetwork.has("nofill", placementId)) {
                listener.onInterstitialAdLoadFail(AdNetwork.noFill(placementId));
                return;
            }
            cache.add(AdNetwork.fill(placementId, localExtra));
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return !cache.isEmpty();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>(cache);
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
