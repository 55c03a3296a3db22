/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The network's inventory, set by system properties (read at each request, comma-separated
 * placement ids, "*" for all): topon.nofill (no ad), topon.timeout (the load times out),
 * topon.playerror (the ad fails to play), topon.click (the user clicks the ad while it shows),
 * topon.skip (the user closes a reward video before the reward), topon.eyesplash (the splash
 * hands an eye ad), topon.express (native ads are express). topon.ecpm is the price (default 12.5).
 * Every callback is posted to the main looper, as the real SDK answers on the main thread.
 */
public final class AdNetwork {
    private static final AtomicInteger SHOW_IDS = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdNetwork() {
    }

    public static boolean has(String setting, String placementId) {
        String value = System.getProperty("topon." + setting, "");
        List<String> ids = Arrays.asList(value.split(","));
        return ids.contains("*") || ids.contains(placementId);
    }

    public static double ecpm() {
        return Double.parseDouble(System.getProperty("topon.ecpm", "12.5"));
    }

    /** One filled ad of the placement, carrying the local extra that its request set. */
    public static ATAdInfo fill(String placementId, Map<String, Object> localExtra) {
        return new ATAdInfo(placementId, 15, "csj_" + placementId, "Pangle", "source_" + placementId, ecpm(),
                "CNY", "show_" + SHOW_IDS.incrementAndGet(), "0",
                localExtra == null ? Collections.emptyMap() : new HashMap<>(localExtra));
    }

    public static AdError noFill(String placementId) {
        return new AdError("4001", "no fill", "code:4001, desc:no fill, placement:" + placementId);
    }

    public static AdError playError(String placementId) {
        return new AdError("4005", "play error", "code:4005, desc:play error, placement:" + placementId);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
