/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra;
    private final List<ATAdInfo> cache = new ArrayList<>();

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        AdNetwork.post(() -> {
            if (AdNetwork.has("nofill", placementId)) {
                listener.onNativeAdLoadFail(AdNetwork.noFill(placementId));
                return;
            }
            cache.add(AdNetwork.fill(placementId, localExtra));
            listener.onNativeAdLoaded();
        });
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>(cache);
    }

    /** Takes the oldest loaded ad, or null. */
    public NativeAd getNativeAd() {
        if (cache.isEmpty()) return null;
        return new NativeAd(cache.remove(0), AdNetwork.has("express", placementId));
    }
}
