/*
 * Starts the game before each test, then uses Robolectric shadows to check what Utility hands the
 * script for device, app and network facts, and what MyApplication.isEmulator decides. Most facts
 * are read once with the default shadow state and again after the shadow is changed. This shows
 * both the default answer and the one that follows from the new system state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

/** The facts and small services that the game's script reads through Utility. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    private Application app;

    @Before
    public void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceAppAndNetworkFacts() throws Exception {
        assertEquals("org.cocos2dx.javascript", Utility.getPackageName());
        assertEquals("1.0.0", Utility.getVersionName());
        // Without READ_PHONE_STATE the IMEI is empty; after granting it and setting an IMEI on the
        // shadow, the same call returns that value.
        assertEquals("", Utility.getIMEI());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        assertEquals("861234567890123", Utility.getIMEI());

        assertFalse(Utility.getIsAudit());
        assertFalse(Utility.getMac().isEmpty());
        // With Global.isShow at 0, getIsAudit turns true and getMac answers empty.
        Global.isShow = 0;
        assertTrue(Utility.getIsAudit());
        assertEquals("", Utility.getMac());

        assertEquals("zhilan", Utility.getChannel());
        // The channel comes from the CHANNEL application meta-data; editing the shadow's package
        // info takes effect only once ChannelSDK.init reads it again.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("CHANNEL", "vivo");
        ChannelSDK.getInstance().init(app);
        assertEquals("vivo", Utility.getChannel());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A connected Wi-Fi network answers WIFI.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", Utility.getNetType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On a mobile network the answer follows the telephony type: NR, LTE, UMTS and EDGE give
        // 5G, 4G, 3G and 2G, and an unknown type gives MOBILE.
        int[] types = {TelephonyManager.NETWORK_TYPE_NR, TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UNKNOWN};
        String[] names = {"5G", "4G", "3G", "2G", "MOBILE"};
        for (int i = 0; i < types.length; i++) {
            shadowOf(telephony).setNetworkType(types[i]);
            assertEquals(names[i], Utility.getNetType());
        }
        // With no active network at all the answer is empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", Utility.getNetType());

        // An empty SIM operator gives an empty carrier; each other code maps to the carrier name
        // at the same index, and the last one falls to 其他.
        String[] operators = {"", "46002", "46006", "46011", "310260"};
        String[] carriers = {"", "移动", "联通", "电信", "其他"};
        for (int i = 0; i < operators.length; i++) {
            shadowOf(telephony).setSimOperator(operators[i]);
            assertEquals(carriers[i], Utility.getNetCarrier());
        }
    }

    @Test
    public void emulatorCheck() {
        // Robolectric's default fingerprint is not flagged. Either a generic fingerprint, or a
        // vbox86 ro.hardware with the fingerprint reset, makes the check true.
        assertFalse(MyApplication.isEmulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        assertTrue(MyApplication.isEmulator());
        ShadowBuild.setFingerprint("robolectric");
        ShadowSystemProperties.override("ro.hardware", "vbox86");
        assertTrue(MyApplication.isEmulator());
    }
}
