/* Stand-in for the Cocos engine (the host program that runs the game, not served by any registry):
 * just what the app's bridge classes call. */
package com.cocos.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class GlobalObject {
    private static Activity activity;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GlobalObject() {
    }

    static void setActivity(Activity activity) {
        GlobalObject.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
