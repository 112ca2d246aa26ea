/* Stand-in for the TopOn ad SDK's interstitial (see StandInAd). */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial extends StandInAd {

    private ATInterstitialExListener listener;

    /**
     * The context is ignored in this stub, unlike the TopOn SDK's interstitial, which uses it to
     * load ads.
     */
    public ATInterstitial(Context context, String placementId) {
        super(placementId, "Interstitial");
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        if (listener != null) listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void onShowFailed(AdError error) {
        if (listener != null) listener.onInterstitialAdVideoError(error);
    }

    @Override
    protected void onShow(ATAdInfo info) {
        if (listener == null) return;
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
    }

    @Override
    protected void onVideoEnd(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdVideoEnd(info);
    }

    @Override
    protected void onClose(ATAdInfo info) {
        if (listener != null) listener.onInterstitialAdClose(info);
    }
}
