/* Stand-in for the Cocos engine (the host program that runs the game, not served by any registry):
 * just what the app's bridge classes call. */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public final class CocosHelper {
    private static final Handler GAME_THREAD = new Handler(Looper.getMainLooper());

    private CocosHelper() {
    }

    /** Queues the runnable for the game thread (here the main looper stands in for it). */
    public static void runOnGameThread(Runnable runnable) {
        GAME_THREAD.post(runnable);
    }
}
