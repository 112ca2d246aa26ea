/*
 * Stand-in for the TopOn ad SDK's ad info. It is filled from the stand-in's own ad: placement,
 * format, scenario, the load's local extra, an id per load and one per show. There is no network
 * behind it, so revenue, price and network fields stay empty or zero.
 */
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {

    private final String placementId;
    private final String format;
    private final String scenarioId;
    private final Map<String, Object> localExtra;
    private final String requestId;
    private final String showId;

    ATAdInfo(String placementId, String format, String scenarioId, Map<String, Object> localExtra,
             String requestId, String showId) {
        this.placementId = placementId;
        this.format = format;
        this.scenarioId = scenarioId;
        this.localExtra = localExtra;
        this.requestId = requestId;
        this.showId = showId;
    }

    public String getPlacementId() { return placementId; }
    public String getFormat() { return format; }
    public String getScenarioId() { return scenarioId; }
    public Map<String, Object> getLocalExtra() { return localExtra; }
    public String getRequestId() { return requestId; }
    public String getShowId() { return showId; }

    public Double getPublisherRevenue() { return 0.0; }
    public double getEcpm() { return 0.0; }
    public double getBidFloor() { return 0.0; }
    public String getCurrency() { return ""; }
    public String getCountry() { return ""; }
    public String getEcpmPrecision() { return ""; }
    public String getAdNetworkType() { return ""; }
    public String getNetworkPlacementId() { return ""; }
    public String getNetworkName() { return ""; }
    public String getAdsourceId() { return ""; }
    public String getABTestId() { return ""; }
    public String getScenarioRewardName() { return ""; }
    public String getChannel() { return ""; }
    public String getSubChannel() { return ""; }
    public String getCustomRule() { return ""; }
    public String getSharedPlacementId() { return ""; }
    public String getAdSourceCustomExt() { return ""; }
    public String getShowCustomExt() { return ""; }
    public String getEncEcpmInfo() { return ""; }
    public String getSecretId() { return ""; }
    public String getWaterfallId() { return ""; }
    public String getBidType() { return ""; }
    public int getEcpmLevel() { return 0; }
    public int getSegmentId() { return 0; }
    public int getScenarioRewardNumber() { return 0; }
    public int getNetworkFirmId() { return 0; }
    public int getAdsourceIndex() { return 0; }
    public int isHeaderBiddingAdsource() { return 0; }
    public int getPlacementType() { return 0; }
    public int getDismissType() { return 0; }
    public int getAdSourceAdType() { return 0; }
    public Map<String, Object> getExtInfoMap() { return null; }
}
