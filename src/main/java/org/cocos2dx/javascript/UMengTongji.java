/*
 * Wraps the Umeng analytics SDK in one lazily created shared instance. preInit must run first with
 * the Application, because init and both event methods use the stored app. init posts SDK setup to
 * the main thread and then starts an OAID lookup that retries once a second. A valid OAID is
 * stored in MyApplication.umengOaid, and every event sent with parameters attaches that value.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UMengTongji {
    private static final String TAG = "UMID_FLOW";
    private static final String SP_NAME = "umeng_cache";
    private static final String KEY_OAID = "oaid";

    /**
     * Retry counts run from 0 to 10, so there are at most 11 lookups.
     */
    private static final int MAX_RETRY = 10;

    private static UMengTongji uMengTongji;
    private Application app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMengTongji getInstance() {
        if (uMengTongji == null) {
            uMengTongji = new UMengTongji();
        }
        return uMengTongji;
    }

    /**
     * 带重试机制的 UMConfigure.getOaid
     * @param retryCount 当前重试次数，从 0 开始
     */
    private void getOAIDWithRetry(int retryCount) {
        // Each retry is scheduled from inside the callback, one second after a failed answer. For
        // example, invalid answers at tries 0 to 10 give 11 calls, and only the last one logs the
        // error.
        UMConfigure.getOaid(app, oaid -> {
            Log.i(TAG, "OAID try=" + retryCount + " value=" + oaid);

            // null, empty and "UNKNOWN" in any letter case are rejected, as is the fixed
            // placeholder below.
            if (isValidOAID(oaid)) {
                MyApplication.umengOaid = oaid;
                Log.i(TAG, "友盟OAID = " + oaid);
                return;
            }

            if (retryCount < MAX_RETRY) {
                mainHandler.postDelayed(
                        () -> getOAIDWithRetry(retryCount + 1),
                        1000
                );
            } else {
                Log.e(TAG, "OAID 获取失败，超过最大重试次数");
            }
        });
    }

    /**
     * 判断 OAID 是否有效
     */
    private boolean isValidOAID(String oaid) {
        if (oaid == null) return false;
        if (oaid.isEmpty()) return false;
        if ("UNKNOWN".equalsIgnoreCase(oaid)) return false;
        if ("00000000-0000-0000-0000-000000000000".equals(oaid)) return false;
        return true;
    }

    public void init() {
        // Posting to the main handler runs SDK setup on the main thread, whichever thread calls
        // init. app must already be set by preInit.
        mainHandler.post(() -> {
            UMConfigure.init(
                    app,
                    Constants.UMengAppkey,
                    ChannelSDK.channel,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
            );

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);

            // 开始带重试的 OAID 获取
            getOAIDWithRetry(0);
        });
    }

    /**
     * Must be called before init and before any event, since it stores the Application they all
     * pass to the SDK.
     */
    public void preInit(Application app) {
        this.app = app;
        Log.i(TAG, "preInit channel=" + ChannelSDK.channel);
        UMConfigure.preInit(app, Constants.UMengAppkey, ChannelSDK.channel);
        UMConfigure.setLogEnabled(false);
    }

    public void sendEventObject(String eventName, String playSource) {
        Log.d(TAG, "sendEventObject " + eventName);

        Map<String, Object> params = new HashMap<>();
        params.put("playSource", playSource);
        // oaid is still null here if the lookup has not finished or has failed, and HashMap
        // accepts a null value.
        params.put("oaid", MyApplication.umengOaid);

        MobclickAgent.onEventObject(app, eventName, params);
    }

    public void uploadEvent(String event, String params) {
        try {
            Log.i(TAG, "uploadEvent event=" + event + " params=" + params);

            // With no parameters, the event is sent plain, without the oaid field.
            if (params == null || params.isEmpty()) {
                MobclickAgent.onEvent(app, event);
                return;
            }

            // params must be JSON object text. Only top-level keys are copied, and nested objects
            // or arrays stay as JSONObject or JSONArray values. Bad JSON is caught below and the
            // event is not sent.
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            HashMap<String, Object> map = new HashMap<>();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }

            // This put replaces any "oaid" key that came from params.
            map.put("oaid", MyApplication.umengOaid);
            MobclickAgent.onEventObject(app, event, map);

        } catch (Exception e) {
            Log.e(TAG, "uploadEvent error", e);
        }
    }
}
