/*
 * Loads and plays TopOn rewarded video ads for the Cocos JS layer and reports each outcome back to
 * JS. JS entry points store user data and move work onto the UI thread, where the ad is loaded,
 * shown or preloaded. The SDK listener passes results and eCPM data to JS by evaluating script on
 * the GL thread. One shared instance holds the ad object and the flags mIsCached, mPendingShow and
 * mHasReward, which link the load, show and close callbacks. An optional one-second timer retries
 * preloading whenever nothing is loading or cached.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * TopOn（ATRewardVideoAd）激励视频管理器。
 * 负责预加载、播放激励视频，并把结果与 eCPM 信息回调给 JS。
 */
public class TopOnRewardAdManager {

    private static final String TAG = "TopOnReward";
    /**
     * Also sent to JS as the fourth argument of every window.onWatchVideoSuccess call.
     */
    private static final String PLACEMENT_ID = Constants.loadAdId;

    /**
     * Created lazily by getInstance on first use; every static entry point works on this one
     * instance.
     */
    private static TopOnRewardAdManager sInstance;
    private ATRewardVideoAd mRewardAd;

    // === JS 状态 ===
    private static String sShowAdStr = "视频加载成功，观看可获得奖励";
    /**
     * Overwritten by showRewardVideoFromJS and setLoginParams. They take effect only at the next
     * load, which copies them into the ad's local extra as user_id and user_custom_data.
     */
    private static String sUserId = "";
    private static String sExtraJson = "";

    /**
     * Set by onReward and cleared when each load starts and after finishRewardOnce reports. At
     * close it picks result 2 or 5.
     */
    private boolean mHasReward = false;
    /**
     * Read by safePreload to skip loading, and by isRewardCachedFromJS and showRewardOrLoad
     * together with isAdReady, because it is already true while a load is only in flight.
     */
    private boolean mIsCached = false;
    /**
     * Non-null means polling is active, and startPreloadTimer returns early while it is.
     */
    private Timer mPreloadTimer = null;
    /**
     * This is set when a show is requested without a cached ad. It is consumed by the loaded
     * callback, by show, or by a load failure.
     */
    private boolean mPendingShow = false;

    /** 启动 1 秒轮询预加载 */
    public void startPreloadFromActivity() {
        // In the shown code, both the start and the stop paths touch mPreloadTimer only from the
        // UI thread.
        Activity act = AppActivity.appActivity;
        if (act == null) return;
        act.runOnUiThread(() -> getInstance().startPreloadTimer(act));
    }

    /** 停止预加载轮询 */
    public static void stopPreloadFromActivity() {
        Activity act = AppActivity.appActivity;
        if (act == null) return;
        act.runOnUiThread(() -> getInstance().stopPreloadTimer());
    }

    private void startPreloadTimer(Activity act) {
        if (mPreloadTimer != null) return;
        mPreloadTimer = new Timer();
        // The Timer thread first fires after 1000 ms and then every 1000 ms. Each tick posts
        // safePreload back to the UI thread, where it returns early when the device is offline or
        // mIsCached is set.
        mPreloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                act.runOnUiThread(() -> safePreload(act));
            }
        }, 1_000, 1_000);
        Log.i(TAG, "startPreloadTimer");
    }

    private void stopPreloadTimer() {
        if (mPreloadTimer != null) {
            mPreloadTimer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so clearing the field lets a
            // later start build a new one.
            mPreloadTimer = null;
            Log.i(TAG, "stopPreloadTimer");
        }
    }

    // ============================================================
    // JS 公共入口
    // ============================================================

    /** JS 直调：只做预加载。 */
    public static void preloadRewardVideoFromJS() {
        Activity act = AppActivity.appActivity;
        if (act == null) return;
        // A call made during an in-flight or cached load does nothing, because safePreload checks
        // mIsCached.
        act.runOnUiThread(() -> getInstance().safePreload(act));
    }

    /** JS 直调：有缓存则直接播放，否则先加载再播放。*/
    public static void showRewardVideoFromJS(String jsonParams) {
        Activity act = AppActivity.appActivity;
        if (act == null) return;
        try {
            // A null input becomes "", which JSONObject rejects, so the catch keeps the previous
            // values. For {"userId":"u1","mediaExtra":{"k":1}}, sUserId becomes "u1" and
            // sExtraJson becomes {"k":1}. A missing userId resets sUserId to "", while an empty
            // showAdStr keeps the earlier panel text.
            JSONObject jo = new JSONObject(jsonParams != null ? jsonParams : "");
            String showAdStr = jo.optString("showAdStr", "");
            if (showAdStr.length() > 0) sShowAdStr = showAdStr;
            sUserId = jo.optString("userId", "");
            JSONObject mediaExtra = jo.optJSONObject("mediaExtra");
            sExtraJson = mediaExtra != null ? mediaExtra.toString() : "";
            Log.d(TAG, "showRewardVideoFromJS userId=" + sUserId + ", mediaExtra=" + sExtraJson);
        } catch (Exception e) {
            Log.e(TAG, "parse showRewardVideoFromJS error", e);
        }
        // Runs even when parsing failed, using whatever user data was stored before.
        act.runOnUiThread(() -> getInstance().showRewardOrLoad(act));
    }

    // ============================================================
    // 播放 / 加载链路
    // ============================================================

    private void showRewardOrLoad(Activity act) {
        if (act == null) return;
        if (!isNetworkAvailable(act)) {
            Log.w(TAG, "showRewardOrLoad: no network");
            // Result code 6 marks an error. The third argument is the stage: 1 here, 2 for a load
            // exception, 3 for show, 4 for a load failure, 5 for a play failure.
            callJsRewardResult(6, "no network", 1);
            return;
        }
        // mIsCached alone would also be true while a load is running, so readiness is checked as
        // well. Any other state marks the show as pending and starts a load.
        if (mRewardAd != null && isAdReady() && mIsCached) {
            Log.d(TAG, "showRewardOrLoad: use cached ad");
            show(act);
        } else {
            Log.d(TAG, "showRewardOrLoad: no cache, load then show");
            // Set before load so that both a synchronous load exception and
            // onRewardedVideoAdLoaded see the request.
            mPendingShow = true;
            load(act);
        }
    }

    private void load(Activity act) {
        ensureAd(act);
        // Each new ad starts without a reward, so a reward from an earlier ad cannot be reported
        // for this one.
        mHasReward = false;
        // This flag becomes true when a load starts, not when it finishes. This stops safePreload
        // and the timer from starting a second load while one is in flight. Only the failure and
        // close callbacks, or a load that throws, set it back to false.
        mIsCached = true;

        Map<String, Object> extra = new HashMap<>();
        extra.put("user_id", sUserId);
        extra.put("user_custom_data", sExtraJson);
        try {
            // If setting the extra fails, the error is swallowed and the load still goes ahead
            // without the user data.
            mRewardAd.setLocalExtra(extra);
        } catch (Throwable ignored) {
        }

        try {
            mRewardAd.load();
        } catch (Throwable t) {
            Log.e(TAG, "load exception", t);
            // As in onRewardedVideoAdFailed, JS hears of it only when it asked to watch.
            mIsCached = false;
            if (mPendingShow) {
                mPendingShow = false;
                callJsRewardResult(6,
                        "load exception: " + t.getMessage(),
                        2);
            }
        }
        Log.d(TAG, "load reward video");
    }

    private void show(Activity act) {
        // The pending request is consumed first, so it is gone even when this show then fails at
        // stage 3.
        mPendingShow = false;
        if (mRewardAd == null || !isAdReady()) {
            Log.w(TAG, "show: ad not ready");
            callJsRewardResult(6, "show exception: show: ad not ready", 3);
            return;
        }
        // The scenario id is passed with each show.
        ATShowConfig config = new ATShowConfig.Builder()
                .scenarioId("reward_video")
                .build();
        try {
            mRewardAd.show(act, config);
        } catch (Throwable t) {
            Log.e(TAG, "show exception", t);
            callJsRewardResult(6,
                    "show exception: " + t.getMessage(),
                    3);
        }
    }

    /** 兜底预加载：网络可用且无缓存时才加载。*/
    private void safePreload(Activity act) {
        if (act == null) return;
        if (!isNetworkAvailable(act)) {
            Log.w(TAG, "safePreload: no network, skip");
            return;
        }
        // Blocks both a finished cache and an in-flight load, so at most one load is started from
        // this path.
        if (mIsCached) return;
        load(act);
    }

    /** 广告关闭时按是否拿到奖励回调 JS：2=获得奖励，5=未获得奖励。*/
    void finishRewardOnce() {
        // Called from the close callback. Clearing afterwards means a second call with no new
        // onReward reports 5, not 2.
        if (mHasReward) {
            callJsRewardResult(2, "", 0);
        } else {
            callJsRewardResult(5, "", 0);
        }
        mHasReward = false;
    }

    // ============================================================
    // 监听器
    // ============================================================

    private final ATRewardVideoExListener mListener = new ATRewardVideoExListener() {

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdPlayStart");
            // Paired with GlobalActivityLifecycle.exitAdScene in onRewardedVideoAdClosed.
            GlobalActivityLifecycle.enterRewardVideo();
            if (entity != null) {
                // Sent as origin "show" to window.onAdEcpmShow. Nothing is sent if the JSON comes
                // out empty.
                String ecpmJson = buildEcpmJson("show", entity);
                callJsEcpmInfo("onAdEcpmShow", ecpmJson);
            }
            // 播放期间在顶层 Activity 上添加提示 UI
            Activity currentTopActivity = GlobalActivityLifecycle.getTopActivity();
            if (currentTopActivity != null) {
                try {
                    GlobalActivityLifecycle.showAdTipsExpressVideoActivity(currentTopActivity);
                    Log.d(TAG, "TopOn: 已成功添加激励视频提示 UI");
                } catch (Throwable t) {
                    Log.e(TAG, "TopOn: 添加提示 UI 失败", t);
                }
            } else {
                Log.e(TAG, "TopOn: top activity is null，无法添加提示 UI");
            }
            if (currentTopActivity != null) {
                // The panel text is sShowAdStr, which is the last non-empty showAdStr from JS or
                // the default message.
                GlobalActivityLifecycle.showCenterSmallPanel(currentTopActivity, sShowAdStr);
            }
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayStart");
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdPlayEnd");
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayEnd");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorDesc, ATAdInfo entity) {
            // The ad object is kept but the cache flag is cleared, so the safePreload posted below
            // will start a new load.
            mIsCached = false;
            String err = errorDesc != null ? errorDesc.getFullErrorInfo() : "play failed";
            Log.e(TAG, "onRewardedVideoAdPlayFailed: " + err);
            callJsRewardResult(6, err, 5);
            // 失败后立即尝试重新预加载
            Activity act = AppActivity.appActivity;
            if (act != null) act.runOnUiThread(() -> safePreload(act));
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorDesc) {
            // A running preload timer retries on its next tick. JS hears of the failure only when
            // it asked to watch, and a later load does not play by itself.
            mIsCached = false;
            // The fallback text is used when the SDK passes no error object.
            String err = errorDesc != null ? errorDesc.getFullErrorInfo() : "unknown";
            Log.e(TAG, "onRewardedVideoAdFailed: " + err);
            if (mPendingShow) {
                mPendingShow = false;
                callJsRewardResult(6, err, 4);
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdPlayClicked");
        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdAgainPlayClicked");
        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError errorDesc, ATAdInfo entity) {
            Log.e(TAG, "onRewardedVideoAdAgainPlayFailed");
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Log.d(TAG, "onRewardedVideoAdClosed");
            // 通知全局管理器退出广告场景
            GlobalActivityLifecycle.exitAdScene();

            finishRewardOnce();

            // 释放当前广告对象
            try { if (mRewardAd != null) mRewardAd.setAdListener(null); } catch (Throwable ignored) { }
            mRewardAd = null;
            mIsCached = false;

            // 关闭后在主线程重新预加载
            Activity act = AppActivity.appActivity;
            // preloadOnClose only delegates to safePreload, which loads because mIsCached was just
            // cleared.
            if (act != null) act.runOnUiThread(() -> preloadOnClose(act));
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Log.d(TAG, "onReward");
            // The reward is only recorded here and is reported to JS when the ad closes.
            mHasReward = true;
        }

        @Override
        public void onAgainReward(ATAdInfo entity) {
            Log.d(TAG, "onAgainReward");
        }

        @Override
        public void onRewardFailed(ATAdInfo entity) {
            Log.d(TAG, "onRewardFailed");
        }

        @Override
        public void onAgainRewardFailed(ATAdInfo entity) {
            Log.d(TAG, "onAgainRewardFailed");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded");
            ATAdInfo info = null;
            try {
                // getATTopAdInfo is reached through reflection. Any failure, including a missing
                // method or a null ad, leaves info null, and then no cached eCPM is sent.
                ATAdStatusInfo s = mRewardAd.checkAdStatus();
                if (s != null) {
                    // 通过反射调用 getATTopAdInfo()，取不到就不上报 eCpm
                    info = (ATAdInfo) s.getClass().getMethod("getATTopAdInfo").invoke(s);
                }
            } catch (Throwable ignored) { }
            if (info != null) {
                callJsEcpmInfo("onAdEcpmCached", buildEcpmJson("cached", info));
            }
            // JS 正在等待播放时，加载完成后立即播放
            if (mPendingShow) {
                mPendingShow = false;
                Activity act = AppActivity.appActivity;
                if (act != null) {
                    act.runOnUiThread(() -> {
                        // Readiness is checked again on the UI thread. If the ad is not ready,
                        // nothing is sent to JS, because the pending flag was already cleared
                        // above.
                        if (isAdReady()) show(act);
                    });
                }
            }
        }

        @Override public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {
            Log.i(TAG, "onDeeplinkCallback isSuccess=" + isSuccess);
        }
        @Override public void onDownloadConfirm(Context ctx, ATAdInfo entity,
                                                 ATNetworkConfirmInfo info) {
            Log.i(TAG, "onDownloadConfirm: " + (entity != null ? entity.toString() : ""));
        }

        // 关闭后恢复预加载
        private void preloadOnClose(Activity act) {
            safePreload(act);
        }
    };

    // ============================================================
    // eCPM JSON（读取 ATAdInfo 的各个字段）
    // ============================================================

    private String buildEcpmJson(String from, ATAdInfo ad) {
        // Returns "" for a null ad or any exception. callJsEcpmInfo skips empty strings, so no
        // eCPM callback fires in those cases.
        if (ad == null) return "";
        try {
            JSONObject jo = new JSONObject();
            jo.put("from", from);
            // The show id is written twice, under "id" and under "showId".
            jo.put("id",                        ad.getShowId());
            jo.put("publisher_revenue",        ad.getPublisherRevenue());
            jo.put("currency",                 ad.getCurrency());
            jo.put("country",                  ad.getCountry());
            jo.put("placementId",              ad.getPlacementId());
            jo.put("adunit_format",            ad.getFormat());
            jo.put("ecpm",                     ad.getEcpm());
            jo.put("precision",                ad.getEcpmPrecision());
            jo.put("network_type",             ad.getAdNetworkType());
            jo.put("network_placement_id",     ad.getNetworkPlacementId());
            jo.put("ecpm_level",               ad.getEcpmLevel());
            jo.put("segmentId",               ad.getSegmentId());
            jo.put("scenarioId",              ad.getScenarioId());
            jo.put("scenario_reward_name",     ad.getScenarioRewardName());
            jo.put("scenario_reward_number",   ad.getScenarioRewardNumber());
            jo.put("channel",                 ad.getChannel());
            jo.put("sub_channel",              ad.getSubChannel());
            jo.put("custom_rule",             ad.getCustomRule());
            jo.put("network_firm_id",          ad.getNetworkFirmId());
            jo.put("adSourceId",              ad.getAdsourceId());
            jo.put("adsource_index",           ad.getAdsourceIndex());
            jo.put("adsource_isheaderbidding", ad.isHeaderBiddingAdsource());
            jo.put("abtest_id",               ad.getABTestId());
            // The map fields are nested as JSON objects and are left out when null.
            if (ad.getExtInfoMap() != null) {
                jo.put("ext_info", new JSONObject(ad.getExtInfoMap()));
            }
            if (ad.getLocalExtra() != null) {
                jo.put("user_load_extra_data", new JSONObject(ad.getLocalExtra()));
            }
            jo.put("placement_type",           ad.getPlacementType());
            jo.put("shared_placement_id",      ad.getSharedPlacementId());
            jo.put("bid_floor",                ad.getBidFloor());
            jo.put("dismiss_type",             ad.getDismissType());
            jo.put("ad_source_type",           ad.getAdSourceAdType());
            jo.put("ad_source_custom_ext",     ad.getAdSourceCustomExt());
            jo.put("network_name",             ad.getNetworkName());
            jo.put("show_custom_ext",          ad.getShowCustomExt());
            jo.put("e_c",                      ad.getEncEcpmInfo());
            jo.put("s_id",                     ad.getSecretId());
            jo.put("requestId",                ad.getRequestId());
            jo.put("showId",                  ad.getShowId());
            return jo.toString();
        } catch (Throwable t) {
            Log.e(TAG, "buildEcpmJson error", t);
            return "";
        }
    }

    private void callJsEcpmInfo(String method, String ecpmJson) {
        if (ecpmJson == null || ecpmJson.length() == 0) return;
        Log.i(TAG, "callJsEcpmInfo >>> method=" + method + ", json=" + ecpmJson);
        // Escapes the JSON so it can sit inside a double-quoted JS string literal. Backslashes are
        // replaced first so the escapes added later are not doubled. For example, {"a":"b"}
        // becomes {\"a\":\"b\"}, and JS receives the original text.
        String safe = ecpmJson
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        // The window.%s && guard skips the call when JS has not defined that handler.
        String js = String.format(
                "window.%s && window.%s(\"%s\");", method, method, safe);
        // The Cocos JS bridge is evaluated on the GL thread, not on the UI or SDK callback thread.
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    /**
     * 通知 JS 侧 window.onWatchVideoSuccess 回调。
     * @param resultCode 结果码
     * @param error      错误信息（可为空串）
     * @param code       出错阶段
     */
    private void callJsRewardResult(int resultCode, String error, int code) {
        String safeErr = safe(error);
        // For example, callJsRewardResult(6, "no network", 1) produces
        // window.onWatchVideoSuccess(6, "no network", 1, "<placement id>").
        String js = String.format(
                "window.onWatchVideoSuccess(%d, \"%s\", %d, \"%s\");",
                resultCode, safeErr, code, PLACEMENT_ID);
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
        Log.i(TAG, "callJsRewardResult >>> resultCode=" + resultCode
                + ", error=" + error + ", safeErr=" + safeErr
                + ", code=" + code + ", placementId=" + PLACEMENT_ID);
    }

    // ============================================================
    // 工具方法 / 诊断日志
    // ============================================================

    private String safe(String s) {
        if (s == null) return "";
        // Uses the same escaping order as callJsEcpmInfo and maps null to "".
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private void ensureAd(Activity act) {
        // Reuses the existing ad, so the listener is attached only once for each ad object.
        if (mRewardAd != null) return;
        mRewardAd = new ATRewardVideoAd(act, PLACEMENT_ID);
        mRewardAd.setAdListener(mListener);
    }

    private boolean isAdReady() {
        try {
            // Any exception from the SDK counts as not ready.
            return mRewardAd != null && mRewardAd.isAdReady();
        } catch (Throwable t) {
            return false;
        }
    }

    private boolean isNetworkAvailable(Context act) {
        try {
            android.net.ConnectivityManager cm =
                    (android.net.ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            // Any failure or a missing ConnectivityManager is treated as offline.
            return info != null && info.isConnected();
        } catch (Throwable t) {
            return false;
        }
    }

    /** 打印当前缓存中排在最前的广告的 eCPM 信息 */
    private void logTopCacheAdInfo(String from) {
        // Diagnostic only. Each failure path logs a warning and returns, and any exception is
        // caught so it never reaches the caller.
        try {
            ATRewardVideoAd ad = mRewardAd;
            if (ad == null) {
                Log.w(TAG, "logTopCacheAdInfo: mRewardAd == null, from=" + from);
                return;
            }
            ATAdStatusInfo status = ad.checkAdStatus();
            if (status == null) {
                Log.w(TAG, "logTopCacheAdInfo: statusObj == null, from=" + from);
                return;
            }
            ATAdInfo topAdInfo = null;
            try {
                topAdInfo = (ATAdInfo) status.getClass().getMethod("getATTopAdInfo").invoke(status);
            } catch (Throwable t) {
                Log.w(TAG, "logTopCacheAdInfo: invoke getATTopAdInfo failed, " + t.getMessage());
            }
            if (topAdInfo == null) {
                Log.w(TAG, "logTopCacheAdInfo: topAdInfo == null, from=" + from);
                return;
            }
            logTopOnEcpmInfo("topCache(" + from + ")", topAdInfo);
        } catch (Throwable t) {
            Log.e(TAG, "logTopCacheAdInfo exception, from=" + from, t);
        }
    }

    private static void logTopOnEcpmInfo(String from, ATAdInfo ad) {
        if (ad == null) {
            Log.w(TAG, "TopOn EcpmInfo is null, from=" + from);
            return;
        }
        // Writes all the fields as one multi-line debug log entry.
        Log.d(TAG, "激励EcpmInfo(" + from + "): \nadn名称 NetworkName: " + ad.getNetworkName()
                + ",\n广告平台类型 AdNetworkType: " + ad.getAdNetworkType()
                + ",\nTopOn代码位 PlacementId: " + ad.getPlacementId()
                + ",\nAdSourceId: " + ad.getAdsourceId()
                + ",\nNetwork代码位 NetworkPlacementId: " + ad.getNetworkPlacementId()
                + ",\n广告价格 Ecpm: " + ad.getEcpm()
                + ",\nEcpm精度 EcpmPrecision: " + ad.getEcpmPrecision()
                + ",\n币种 Currency: " + ad.getCurrency()
                + ",\n是否HeaderBidding: " + ad.isHeaderBiddingAdsource()
                + ",\nBidFloor: " + ad.getBidFloor()
                + ",\nBidType: " + ad.getBidType()
                + ",\nAB实验Id AbTestId: " + ad.getABTestId()
                + ",\n场景Id ScenarioId: " + ad.getScenarioId()
                + ",\n奖励名 RewardName: " + ad.getScenarioRewardName()
                + ",\n奖励数 RewardNumber: " + ad.getScenarioRewardNumber()
                + ",\n流量分组Id SegmentId: " + ad.getSegmentId()
                + ",\n流量分组渠道 Channel: " + ad.getChannel()
                + ",\n流量分组子渠道 SubChannel: " + ad.getSubChannel()
                + ",\nWaterfallId: " + ad.getWaterfallId()
                + ",\nShowId: " + ad.getShowId()
                + ",\nRequestId: " + ad.getRequestId()
                + ",\n自定义规则 CustomRule: " + ad.getCustomRule()
                + ",\nAdSourceCustomExt: " + ad.getAdSourceCustomExt()
                + ",\nShowCustomExt: " + ad.getShowCustomExt()
                + ",\nExtInfoMap: " + ad.getExtInfoMap());
    }

    /** JS 查询激励视频是否已缓存 */
    public static boolean isRewardCachedFromJS() {
        TopOnRewardAdManager mgr = getInstance();
        // Both conditions are needed, because mIsCached is already true while a load is in flight.
        return mgr.mIsCached && mgr.isAdReady();
    }

    /** 登录后由 JS 设置 userId 与 mediaExtra。*/
    public static void setLoginParams(String userId, String clientUniqid) {
        // Replaces sExtraJson with {"client_uniqid":...}, which overwrites any mediaExtra from an
        // earlier show call. The next showRewardVideoFromJS overwrites it again.
        sUserId = userId != null ? userId : "";
        try {
            JSONObject jo = new JSONObject();
            jo.put("client_uniqid", clientUniqid != null ? clientUniqid : "");
            sExtraJson = jo.toString();
        } catch (Exception e) {
            sExtraJson = "";
        }
        Log.i(TAG, "setLoginParams userId=" + sUserId + ", mediaExtra=" + sExtraJson);
    }

    /**
     * 获取 TopOnRewardAdManager 单例。
     */
    public static TopOnRewardAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new TopOnRewardAdManager();
        }
        return sInstance;
    }
}
