/*
 * Stand-in for the TopOn ad SDK's rewarded video (see StandInAd): a watched video reports onReward
 * before the screen closes.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATRewardVideoAd extends StandInAd {

    private ATRewardVideoExListener listener;

    /**
     * The context is ignored here, and only the placement id and format name reach StandInAd,
     * while the TopOn class keeps the context it is given to load its ads.
     */
    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId, "RewardedVideo");
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        if (listener != null) listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void onShowFailed(AdError error) {
        if (listener != null) listener.onRewardedVideoAdPlayFailed(error, null);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdPlayStart(info);
    }

    @Override
    protected void onVideoEnd(ATAdInfo info) {
        if (listener == null) return;
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        if (listener != null) listener.onRewardedVideoAdClosed(info);
    }
}
