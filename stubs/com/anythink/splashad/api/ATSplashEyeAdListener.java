/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.splashad.api;

import android.view.View;

public interface ATSplashEyeAdListener {
    void onAnimationStart(View splashView);
    void onAdDismiss(boolean isSupportEyeSplash, String errorMsg);
}
