/*
 * Checks the rewarded-ad close path. After consent, a reward request from script leads to
 * StandInAdActivity, whose top close button exists only once eight seconds of main-looper time
 * have passed. Tapping it and then the negative button of the confirmation dialog finishes the ad.
 * After teardown the game's script must have received exactly one MyAdManagerG.showVideoBack(-1)
 * call and one onWatchVideoSuccess call whose first argument is 5.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.anythink.core.api.StandInAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdCloseButtonTest {

    @Test
    public void closeButtonAfterEightSecondsGivesUpTheReward() {
        TestSupport.startAndAgree();
        TopOnRewardAdManager.showRewardVideoFromJS("{}");
        TestSupport.idle();
        ActivityController<StandInAdActivity> ad = TestSupport.startNext(StandInAdActivity.class);
        TestSupport.idleFor(7);
        // At 7 s the close button is not yet in the view tree; the next second must add it.
        assertEquals(null, ad.get().findViewById(R.id.ad_top_close));
        TestSupport.idleFor(1);

        ad.get().findViewById(R.id.ad_top_close).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(ad.get().isFinishing());
        // The script calls are counted only after the ad activity is fully torn down and the
        // looper drained.
        ad.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(1, TestSupport.scriptsStartingWith("MyAdManagerG.showVideoBack(-1)").size());
        assertEquals(1, TestSupport.scriptsStartingWith("window.onWatchVideoSuccess(5, ").size());
    }
}
