package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void ratingDialogAsksForTheStorePage() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Utility.showHaoPingDialog();
        TestSupport.idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        TextView rate = rating.findViewById(R.id.confirm_btn);
        assertEquals("去评价", rate.getText().toString());
        rate.performClick();
        assertFalse(rating.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id in the URL is the app's package, so the store opens the game's own listing.
        assertEquals("market://details?id=org.cocos2dx.javascript", store.getDataString());
    }
}
