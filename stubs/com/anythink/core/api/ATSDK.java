/*
 * Stand-in for the TopOn ad SDK (com.anythink is not served anywhere these machines reach): no
 * network, no account. Ads load only after init, as with the real service.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static boolean sInitialized;

    public static void setNetworkLogDebug(boolean debug) {
        // The stand-in has no network log.
    }

    public static void setPersonalizedAdStatus(int status) {
        // The stand-in shows no personalised ads either way.
    }

    public static void init(Context context, String appId, String appKey) {
        sInitialized = true;
        Log.i("ATSDK", "stand-in ad service started for app " + appId);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
