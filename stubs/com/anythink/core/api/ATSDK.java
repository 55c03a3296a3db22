/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ATSDK {
    private static String appId;
    private static boolean started;
    private static Map<String, String> customMap = new HashMap<>();
    private static final Map<String, Map<String, String>> placementCustomMaps = new HashMap<>();

    private ATSDK() {
    }

    /**
     * The body is empty, so this call has no effect here, whereas the real SDK switches its
     * network debug logging on or off.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * Only the app id is kept; the context and appKey are ignored, unlike the real SDK, which
     * initializes with all three.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    public static void start() {
        if (appId == null) throw new IllegalStateException("ATSDK.init was not called");
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    /** The traffic-group options sent with every request. */
    public static void initCustomMap(Map<String, String> map) {
        customMap = new HashMap<>(map);
    }

    /** The traffic-group options of one placement, over the global ones. */
    public static void initPlacementCustomMap(String placementId, Map<String, String> map) {
        placementCustomMaps.put(placementId, new HashMap<>(map));
    }

    public static Map<String, String> getCustomMap() {
        return customMap;
    }

    public static Map<String, String> getPlacementCustomMap(String placementId) {
        Map<String, String> map = placementCustomMaps.get(placementId);
        return map == null ? customMap : map;
    }
}
