/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);
    void onAdLoadTimeout();
    void onNoAdError(AdError error);
    void onAdShow(ATAdInfo atAdInfo);
    void onAdClick(ATAdInfo atAdInfo);
    void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo info);
}
