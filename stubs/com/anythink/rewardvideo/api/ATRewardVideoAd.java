/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdNetwork;
import com.anythink.core.api.CachedAds;

public class ATRewardVideoAd extends CachedAds {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(() -> {
            if (listener != null) listener.onRewardedVideoAdLoaded();
        }, error -> {
            if (listener != null) listener.onRewardedVideoAdFailed(error);
        });
    }

    /** Plays the oldest loaded ad to its end (the reward), unless skipped, then the user closes it. */
    public void show(Activity activity) {
        AdNetwork.post(() -> {
            if (listener == null) return;
            if (cache.isEmpty() || AdNetwork.has("playerror", placementId)) {
                listener.onRewardedVideoAdPlayFailed(AdNetwork.playError(placementId), null);
                return;
            }
            ATAdInfo info = cache.remove(0);
            listener.onRewardedVideoAdPlayStart(info);
            if (AdNetwork.has("click", placementId)) listener.onRewardedVideoAdPlayClicked(info);
            if (!AdNetwork.has("skip", placementId)) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
