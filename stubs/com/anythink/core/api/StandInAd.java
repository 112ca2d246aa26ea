/*
 * The stand-in's ad, shared by its interstitial and its rewarded video. load() answers on the main
 * looper: loaded once ATSDK.init has run, else a load failure. show() of a ready ad opens
 * StandInAdActivity, whose video runs VIDEO_MS; the ad reports closed whenever that screen goes.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class StandInAd {

    static final long VIDEO_MS = 15_000;
    /** The ad whose screen is up, handed to StandInAdActivity. */
    static StandInAd sShowing;
    private static int sNextId = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String format;
    private Map<String, Object> localExtra;
    /** The loaded ad while it waits to be shown; null when nothing is ready. */
    private ATAdInfo ready;
    private ATAdInfo shown;

    protected StandInAd(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void load() {
        handler.post(() -> {
            if (!ATSDK.isInitialized()) {
                onLoadFailed(new AdError("2002", "ATSDK.init has not run"));
                return;
            }
            ready = new ATAdInfo(placementId, format, "", localExtra, "request-" + sNextId++, "");
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void show(Activity activity, ATShowConfig config) {
        if (ready == null) {
            onShowFailed(new AdError("4001", "no ad is ready to show"));
            return;
        }
        shown = new ATAdInfo(placementId, format, config.scenarioId, ready.getLocalExtra(),
                ready.getRequestId(), "show-" + sNextId++);
        ready = null;
        sShowing = this;
        activity.startActivity(new Intent(activity, StandInAdActivity.class));
    }

    void screenShown() {
        onShow(shown);
    }

    void videoEnded() {
        onVideoEnd(shown);
    }

    void screenClosed() {
        if (sShowing == this) sShowing = null;
        onClose(shown);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract void onShowFailed(AdError error);

    protected abstract void onShow(ATAdInfo info);

    protected abstract void onVideoEnd(ATAdInfo info);

    protected abstract void onClose(ATAdInfo info);
}
