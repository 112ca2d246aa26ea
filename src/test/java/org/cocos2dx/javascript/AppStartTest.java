/*
 * Runs the app's first and second start. On the first, the consent dialog must be showing and the
 * ad SDK not yet ready. Tapping agree closes the dialog, initialises UMeng, logs an OAID request,
 * makes the ad SDK ready, and lets the reward preload push one onAdEcpmCached call to script. A
 * second activity built after the first is destroyed must show no dialog.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksConsentAgreeStartsSdksAndNextStartSkipsIt() throws Exception {
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertFalse(TopOnSDKHolder.isReady());

        consent.findViewById(R.id.area_agree).performClick();
        TestSupport.idle();
        assertFalse(consent.isShowing());
        // UMengTongji.init asks for the OAID once UMConfigure.init has run; UMeng answers on its own thread.
        assertTrue(TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("UMID_FLOW").stream()
                .anyMatch(log -> log.msg.startsWith("OAID try=0"))));
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(TopOnSDKHolder.isReady());
        // The reward preload ticks on a real timer, once a second.
        TestSupport.waitUntil(() -> !TestSupport.scriptsStartingWith("window.onAdEcpmCached").isEmpty());
        assertEquals(1, TestSupport.scriptsStartingWith("window.onAdEcpmCached && window.onAdEcpmCached(").size());

        first.pause().stop().destroy();
        Robolectric.buildActivity(AppActivity.class).setup();
        // getShownDialogs spans the whole test, so 1 is the first start's consent dialog alone:
        // the saved flag sends the second onCreate straight to initSdk.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
