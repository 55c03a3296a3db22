/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdFailed(AdError error);
    void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo atAdInfo);
    void onRewardedVideoAdClosed(ATAdInfo atAdInfo);
    void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo);
    void onReward(ATAdInfo atAdInfo);
}
