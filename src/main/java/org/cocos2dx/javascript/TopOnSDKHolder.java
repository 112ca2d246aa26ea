/*
 * Initializes the TopOn SDK once, with network debug logging off and personalized-ad status 1, and
 * reports whether that was done.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;

/**
 * TopOn SDK 初始化封装。
 */
public class TopOnSDKHolder {

    private static boolean sInit = false;

    public static void init(Context application) {
        if (sInit) return;
        Context app = application.getApplicationContext();
        // 关闭网络调试日志
        ATSDK.setNetworkLogDebug(false);
        ATSDK.setPersonalizedAdStatus(1);
        ATSDK.init(app, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // The flag is set only after ATSDK.init returns, so an init that throws leaves it false.
        sInit = true;
        Log.i("TopOnSDKHolder", "TopOn init 完成（无回调版）");
    }

    public static boolean isReady() {
        return sInit;
    }
}
