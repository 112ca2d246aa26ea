package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (see README): launches the app under Robolectric as Android does, MyApplication
 * from the manifest, then AppActivity, with the log on standard output. It taps 同意 on the consent
 * dialog and lets the app run for a few seconds, so the SDKs start and a rewarded ad gets cached.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("==> consent dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        System.out.println("==> tapping 同意");
        ShadowDialog.getLatestDialog().findViewById(R.id.area_agree).performClick();
        // The reward preload ticks on a real timer, once a second.
        for (int second = 0; second < 3; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
