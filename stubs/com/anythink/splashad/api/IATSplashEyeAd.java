/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public interface IATSplashEyeAd {
    void show(Activity activity, Rect rect, ATSplashEyeAdListener listener);
    int[] getSuggestedSize(Context context);
    void onFinished();
    void destroy();
}
