/*
 * Wraps one interstitial ad placement for the Cocos JavaScript layer. preload() starts a load, and
 * show() either displays a ready ad or polls once a second until a pending load finishes. Listener
 * callbacks report back by evaluating JavaScript on the Cocos GL thread. All state is static and
 * shared: the loading and cached flags, the single ATInterstitial, the last eCPM JSON and the poll
 * task. Closing the ad or a failed load clears that state through reset(), and a close immediately
 * preloads again, so load, cache, show, close and reload repeat.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class TopOnInterstitial {

    private static final String TAG = "TopOnInterstitial";

    private final static String PLACEMENT_ID = Constants.interstitialAdId;

    /**
     * Refreshed from AppActivity.appActivity on every preload() and show(); while it is null,
     * runJS drops every callback.
     */
    private static Activity mActivity;

    private static ATInterstitial mInterstitial;
    /**
     * isLoading runs from load() until the loaded or failed callback; isCached runs from loaded
     * until reset(). The SDK can stop reporting the ad ready while isCached stays true, so
     * readiness checks also ask isAdReady().
     */
    private static boolean isLoading = false;
    private static boolean isCached = false;

    /**
     * Holds the JSON of the most recent ad info, sent to JS on cache and on show; it is the empty
     * string when the info was null or building it failed.
     */
    private static String mLastEcpmInfoJson = "";

    /**
     * Bound to the main looper, so the poll loop runs on the UI thread whichever thread calls
     * show().
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept so stopPolling() can cancel it; startPolling() cancels any previous task first, so at
     * most one loop is scheduled.
     */
    private static Runnable pollRunnable;

    /**
     * Prepares a string for a double-quoted JS literal. Backslashes are doubled before quotes are
     * escaped, so the added backslashes are not doubled again; {"a":1} becomes {\"a\":1}.
     */
    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Calls getATTopAdInfo by reflection. Any failure, including a null mInterstitial, a missing
     * method or a failed cast, returns null instead of throwing.
     */
    private static ATAdInfo getTopCacheAdInfo() {
        try {
            ATAdStatusInfo statusInfo = mInterstitial.checkAdStatus();
            if (statusInfo == null) return null;

            return (ATAdInfo) statusInfo.getClass().getMethod("getATTopAdInfo").invoke(statusInfo);
        } catch (Throwable ex) {
            return null;
        }
    }

    private static final ATInterstitialExListener interstitialListener = new ATInterstitialExListener() {

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            Log.d(TAG, "onInterstitialAdShow");

            // 进入广告场景
            GlobalActivityLifecycle.enterInterstitial();

            // A null entity leaves the stored JSON unchanged and sends no show callback to JS.
            if (entity != null) {
                updateLastEcpmInfoJson(entity, "show");
                notifyJsEcpmShow();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            Log.d(TAG, "onInterstitialAdClose");

            // 退出广告场景
            GlobalActivityLifecycle.exitAdScene();

            // reset() nulls the instance first, so the preload() below builds a new ATInterstitial
            // instead of reloading the one just closed.
            reset();
            notifyJsClosed();
            preload();
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Log.e(TAG, "onInterstitialAdLoadFail: " + (adError != null ? adError.getFullErrorInfo() : ""));
            // No retry here; the next preload() or show() starts a fresh load.
            reset();
        }

        @Override
        public void onInterstitialAdLoaded() {
            Log.d(TAG, "onInterstitialAdLoaded");

            isCached = true;
            isLoading = false;

            // The eCPM report comes from the SDK's top cached ad, not from a callback argument; if
            // reflection fails, JS gets no cached callback.
            ATAdInfo top = getTopCacheAdInfo();
            if (top != null) {
                updateLastEcpmInfoJson(top, "cached");
                notifyJsEcpmCached();
            }
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
            Log.i(TAG, "onDeeplinkCallback:\n" + adInfo.toString() + "| isSuccess:" + isSuccess);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
            Log.i(TAG, "onDownloadConfirm:\n" + adInfo.toString());
        }
    };

    // =========================
    // JS callback
    // =========================
    private static void notifyJsEcpmCached() {
        // The JSON is passed to JS as a string literal, so the JS handler receives text to parse
        // rather than an object.
        String safe = escape(mLastEcpmInfoJson == null ? "" : mLastEcpmInfoJson);
        Log.i(TAG, "notifyJsEcpmCached >>> safeJson = " + safe);
        runJS("window.onAdInterEcpmCached && window.onAdInterEcpmCached(\"" + safe + "\")");
    }

    private static void notifyJsEcpmShow() {
        String safe = escape(mLastEcpmInfoJson == null ? "" : mLastEcpmInfoJson);
        Log.i(TAG, "notifyJsEcpmShow >>> safeJson = " + safe);
        runJS("window.onAdInterEcpmShow && window.onAdInterEcpmShow(\"" + safe + "\")");
    }

    private static void notifyJsClosed() {
        runJS("window.onInterstitialClose && window.onInterstitialClose()");
    }

    /**
     * Hops to the UI thread and then onto the Cocos GL thread, so the script runs on the thread
     * that owns the JS engine.
     */
    private static void runJS(final String jsCode) {
        if (mActivity == null) return;
        mActivity.runOnUiThread(() -> {
            Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(jsCode));
        });
    }

    // =========================
    // Public API
    // =========================
    public static void preload() {
        mActivity = AppActivity.appActivity;
        if (mActivity == null) {
            return;
        }
        // Prevents overlapping loads and reloading while an ad is still unshown. A flag left set by
        // an ad that is no longer ready does not block a new load.
        if (isLoading || isCached()) {
            return;
        }

        Log.d(TAG, "preload interstitial");

        // Returns before isLoading is set, so show() then finds no load in flight and does not
        // poll.
        if (!isNetworkAvailable(mActivity)) {
            Log.w(TAG, "preload: no network");
            return;
        }

        isLoading = true;

        // The instance and its listener are reused across loads until reset() clears them.
        if (mInterstitial == null) {
            mInterstitial = new ATInterstitial(mActivity, PLACEMENT_ID);
            mInterstitial.setAdListener(interstitialListener);
        }

        // A new empty map on each load; it comes back in the ad info as user_load_extra_data.
        HashMap<String, Object> localExtra = new HashMap<>();
        mInterstitial.setLocalExtra(localExtra);

        mInterstitial.load();
    }

    public static boolean isCached() {
        // Reports true only when the flag, the instance and the SDK all agree an ad is ready.
        return isCached && mInterstitial != null && mInterstitial.isAdReady();
    }

    public static void show() {
        mActivity = AppActivity.appActivity;
        if (mActivity == null) {
            return;
        }
        if (isCached && mInterstitial != null && mInterstitial.isAdReady()) {
            Log.d(TAG, "use cached interstitial");
            showAd();
            return;
        }
        // A missing ad starts a load unless one is already running. The loop below then waits for
        // it. With no load in flight (offline) the show is dropped, as after a load failure.
        if (!isLoading) {
            preload();
        }
        if (isLoading || isCached()) startPolling();
    }

    private static void showAd() {
        // Cancels the loop first so a pending poll cannot call show a second time.
        stopPolling();

        if (mInterstitial == null || mActivity == null) {
            reset();
            return;
        }

        ATShowConfig showConfig = new ATShowConfig.Builder()
                .scenarioId("interstitial")
                .build();

        try {
            mInterstitial.show(mActivity, showConfig);
        } catch (Throwable ex) {
            Log.e(TAG, "show error", ex);
            reset();
        }
    }

    private static void startPolling() {
        stopPolling();

        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: a load that finishes 2.3 s after show() is checked at 0, 1, 2 and 3 s,
                // so the ad appears at 3 s. A load failure calls reset(), which ends the loop.
                if (isCached && mInterstitial != null && mInterstitial.isAdReady()) {
                    showAd();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // The first check runs on the next main-loop pass, not after a full second.
        handler.post(pollRunnable);
    }

    private static void stopPolling() {
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
    }

    /**
     * Nulling the instance makes the next preload() build a new one and attach the listener again.
     */
    private static void reset() {
        stopPolling();
        isCached = false;
        isLoading = false;
        mInterstitial = null;
    }

    private static boolean isNetworkAvailable(Context context) {
        try {
            // A missing service or any exception counts as offline.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * from records which event produced the info, either cached or show.
     */
    private static void updateLastEcpmInfoJson(ATAdInfo adInfo, String from) {
        if (adInfo == null) {
            mLastEcpmInfoJson = "";
            return;
        }

        try {
            JSONObject obj = new JSONObject();

            obj.put("from", from);
            obj.put("placementId", adInfo.getPlacementId());
            obj.put("adunit_format", adInfo.getFormat());
            obj.put("showId", adInfo.getShowId());

            obj.put("publisher_revenue", adInfo.getPublisherRevenue());
            obj.put("ecpm", adInfo.getEcpm());
            obj.put("currency", adInfo.getCurrency());
            obj.put("precision", adInfo.getEcpmPrecision());

            obj.put("network_name", adInfo.getNetworkName());
            obj.put("network_type", adInfo.getAdNetworkType());

            obj.put("network_firm_id", adInfo.getNetworkFirmId());
            obj.put("network_placement_id", adInfo.getNetworkPlacementId());
            obj.put("adSourceId", adInfo.getAdsourceId());
            obj.put("adsource_index", adInfo.getAdsourceIndex());
            obj.put("adsource_isheaderbidding", adInfo.isHeaderBiddingAdsource());
            obj.put("ecpm_level", adInfo.getEcpmLevel());
            obj.put("bid_floor", adInfo.getBidFloor());
            obj.put("bid_type", adInfo.getBidType());
            obj.put("ad_source_type", adInfo.getAdSourceAdType());
            obj.put("ad_source_custom_ext", adInfo.getAdSourceCustomExt());

            obj.put("segmentId", adInfo.getSegmentId());
            obj.put("scenarioId", adInfo.getScenarioId());

            obj.put("channel", adInfo.getChannel());
            obj.put("sub_channel", adInfo.getSubChannel());
            obj.put("abtest_id", adInfo.getABTestId());

            obj.put("requestId", adInfo.getRequestId());
            obj.put("dismiss_type", adInfo.getDismissType());

            obj.put("country", adInfo.getCountry());

            obj.put("custom_rule", adInfo.getCustomRule());

            // Optional maps are nested as JSON objects only when present; otherwise the keys are
            // left out.
            if (adInfo.getExtInfoMap() != null) {
                obj.put("ext_info", new JSONObject(adInfo.getExtInfoMap()));
            }

            if (adInfo.getLocalExtra() != null) {
                obj.put("user_load_extra_data", new JSONObject(adInfo.getLocalExtra()));
            }

            obj.put("e_c", adInfo.getEncEcpmInfo());
            obj.put("s_id", adInfo.getSecretId());

            mLastEcpmInfoJson = obj.toString();
            Log.i(TAG, "updateLastEcpmInfoJson >>> " + mLastEcpmInfoJson);
        } catch (Throwable ex) {
            Log.e(TAG, "updateLastEcpmInfoJson error", ex);
            mLastEcpmInfoJson = "";
        }
    }
}
