/*
 * Static helpers that report device, network, screen and app facts as strings and carry out UI
 * actions for the game. UI work is posted through AppActivity.appActivity.runOnUiThread, and
 * JavaScript is evaluated on the engine's GL thread. Most methods use the single context captured
 * when the class loads. Launching the feedback page works by writing TuXiaoChaoFeedbackActivity's
 * static fields before starting it. Analytics events are handed on to UMengTongji.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Utility {
    /**
     * Captured once, when the class first loads, from Cocos2dxActivity.getContext(). If that
     * context is null at that moment, every method using it fails later.
     */
    private static Context context = Cocos2dxActivity.getContext();

    public static void callJavaScript(final String jsString) {
        // The cast needs the current Cocos2dx context to be an AppActivity.
        AppActivity activity = (AppActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                Log.d("======callJavaScript=", "" + jsString);
                // evalString runs on the GL thread because it is posted through runOnGLThread
                // above.
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });

    }

    public static void showNativeToast(final String title) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so callers on any thread can show a toast, using the
                // application context instead of the activity.
                Toast.makeText(MyApplication.myApp, title, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    public static void setLoginfo(String str){

    }

    public static void showToast(final String title) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.myApp, title, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    //获取包名
    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getVersionName() {
        return Util.getVersionName(context);
    }

    public static String getIMEI() {
        return Util.getIMEI(context);
    }

    public static String getMac() {
        // Global.isShow equal to 0 also makes getIsAudit return true. In that state the MAC
        // address is always empty.
        if (Global.isShow == 0) {
            return "";
        }
        return Util.getWLANMACAddress(context);
    }

    public static String getChannel() {
        Log.i("==getChannel=", ChannelSDK.channel);
        return ChannelSDK.channel;
    }

    public static String getPlatform() {
        String s = ChannelSDK.platform;
        Log.i("==getPlatform=", s);
        return s;
    }

    public static boolean getIsAudit() {
        return Global.isShow == 0;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId() {
        return Util.getAndroidID(context);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取默认 User-Agent，失败时退回 http.agent 系统属性
     */
    public static String getDeviceUA() {
        try {
            // If the default user agent cannot be read, the code falls back to the http.agent
            // system property. It returns "" if that property is null or the fallback also throws.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable t) {
            try {
                String ua = System.getProperty("http.agent");
                return (ua != null) ? ua : "";
            } catch (Throwable ignored) {}
        }
        return "";
    }

    /**
     * 打开客服反馈页面
     */
    public static void openKefu(final String title, final String url, final String params) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity reads these static fields in onCreate, so they must be written
                // before startActivity. Doing both in one UI-thread runnable keeps that order.
                TuXiaoChaoFeedbackActivity.url = url;
                TuXiaoChaoFeedbackActivity.title = title;
                TuXiaoChaoFeedbackActivity.openParams = params;

                Intent intent = new Intent(Utility.context, TuXiaoChaoFeedbackActivity.class);
                context.startActivity(intent);
            }
        });
    }

    //设置开启渠道闪屏状态
    public static void setOpenAdState(boolean openAd) {
        // Stored as a boolean under the key "OPENSCREENAD".
        Util.saveLocalDataB(context, "OPENSCREENAD", openAd);
    }

    /**
     * 打开评价页面
     */
    public static void showHaoPingDialog() {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showAppStoreEvaluateDialog(Utility.context);
            }
        });
    }

    public static void sendEventInfo(final String eventName, final String playSource) {
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, and sendEventObject needs UMengTongji.preInit to have set
                // its Application first.
                UMengTongji.getInstance().sendEventObject(eventName, playSource);
            }
        });
    }

    public static void copyToClipboard(String string) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", string);
        cm.setPrimaryClip(clipData);
    }

    public static String getClipboardContent() {
        String content = Util.getClipboardContent(context);
        Log.i("==Clipboard", "==" + content);
        return content;
    }

    public static String getNetType() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns "" when there is no service, no active network, or no connection. A
            // connected type other than Wi-Fi or mobile falls through to the final return "".
            if (cm == null) return "";

            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) return "";

            // Wi-Fi
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }

            // 移动网络
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) return "MOBILE";

                // If this call throws, for example without phone-state permission, the catch below
                // makes the result "".
                int netType = tm.getNetworkType();

                // Maps each radio type to a generation label, and any type not listed, such as an
                // unknown one, gives "MOBILE".
                switch (netType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";

                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";

                    default:
                        return "MOBILE";
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getNetCarrier() {
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return "";

            String op = tm.getSimOperator();
            // A code shorter than five characters, such as an empty one with no SIM, gives "". A
            // five-digit code outside the lists below gives "其他".
            if (op == null || op.length() < 5) return "";

            // 按 MCC+MNC 判断运营商
            if (op.startsWith("46000") || op.startsWith("46002")
                    || op.startsWith("46004") || op.startsWith("46007")) {
                return "移动";
            } else if (op.startsWith("46001") || op.startsWith("46006")
                    || op.startsWith("46009")) {
                return "联通";
            } else if (op.startsWith("46003") || op.startsWith("46005")
                    || op.startsWith("46011")) {
                return "电信";
            }
            return "其他";
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String getScreenInfo() {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            JSONObject json = new JSONObject();
            json.put("widthPx", dm.widthPixels);
            json.put("heightPx", dm.heightPixels);
            json.put("density", dm.density);
            json.put("densityDpi", dm.densityDpi);

            // dp
            json.put("widthDp", dm.widthPixels / dm.density);
            json.put("heightDp", dm.heightPixels / dm.density);

            return json.toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Reached only when building the JSON threw, so callers always get parseable JSON text.
        return "{}";
    }

    public static void showUpdateDialog(String title, String info, String url) {
    }

    public static void csj_setUserId(String userId) {
    }

    public static void csj_register() {
    }

    public static void csj_purchase() {
    }
}
