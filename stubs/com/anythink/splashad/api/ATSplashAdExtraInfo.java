/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    private final IATSplashEyeAd atSplashEyeAd;

    public ATSplashAdExtraInfo(IATSplashEyeAd atSplashEyeAd) {
        this.atSplashEyeAd = atSplashEyeAd;
    }

    public IATSplashEyeAd getAtSplashEyeAd() {
        return atSplashEyeAd;
    }
}
