/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.core.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The loaded ads of one placement, oldest first, with the local extra their requests carry. */
public abstract class CachedAds {
    protected final String placementId;
    protected final List<ATAdInfo> cache = new ArrayList<>();
    private Map<String, Object> localExtra;

    protected CachedAds(String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return !cache.isEmpty();
    }

    public List<ATAdInfo> checkValidAdCaches() {
        return new ArrayList<>(cache);
    }

    /** Answers a request on the main looper: one more ad in the cache, or no fill. */
    protected void request(Runnable loaded, Consumer<AdError> failed) {
        AdNetwork.post(() -> {
            if (AdNetwork.has("nofill", placementId)) {
                failed.accept(AdNetwork.noFill(placementId));
            } else {
                cache.add(AdNetwork.fill(placementId, localExtra));
                loaded.run();
            }
        });
    }
}
