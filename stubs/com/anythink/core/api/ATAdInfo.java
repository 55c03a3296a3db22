/* Stand-in for the TopOn (AnyThink) ad SDK, which no public registry serves: a plain ad network that
 * the project's code can run against. See AdNetwork for how it decides fill, clicks and errors. */
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private final String topOnPlacementId;
    private final int networkFirmId;
    private final String networkPlacementId;
    private final String networkName;
    private final String adsourceId;
    private final double ecpm;
    private final String currency;
    private final String showId;
    private final String segmentId;
    private final Map<String, Object> localExtra;

    public ATAdInfo(String topOnPlacementId, int networkFirmId, String networkPlacementId, String networkName,
            String adsourceId, double ecpm, String currency, String showId, String segmentId,
            Map<String, Object> localExtra) {
        this.topOnPlacementId = topOnPlacementId;
        this.networkFirmId = networkFirmId;
        this.networkPlacementId = networkPlacementId;
        this.networkName = networkName;
        this.adsourceId = adsourceId;
        this.ecpm = ecpm;
        this.currency = currency;
        this.showId = showId;
        this.segmentId = segmentId;
        this.localExtra = localExtra;
    }

    public String getTopOnPlacementId() { return topOnPlacementId; }
    public int getNetworkFirmId() { return networkFirmId; }
    public String getNetworkPlacementId() { return networkPlacementId; }
    public String getNetworkName() { return networkName; }
    public String getAdsourceId() { return adsourceId; }
    public double getEcpm() { return ecpm; }
    public String getCurrency() { return currency; }
    public String getShowId() { return showId; }
    public String getSegmentId() { return segmentId; }
    public Map<String, Object> getLocalExtra() { return localExtra; }
}
