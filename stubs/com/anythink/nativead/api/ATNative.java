/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdNetwork;
import com.anythink.core.api.CachedAds;

public class ATNative extends CachedAds {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        request(listener::onNativeAdLoaded, listener::onNativeAdLoadFail);
    }

    /** Takes the oldest loaded ad, or null. */
    public NativeAd getNativeAd() {
        if (cache.isEmpty()) return null;
        return new NativeAd(cache.remove(0), AdNetwork.has("express", placementId));
    }
}
