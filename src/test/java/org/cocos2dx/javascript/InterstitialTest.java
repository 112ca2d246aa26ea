package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.StandInAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void showWaitsForTheLoadThenClosesAndLoadsTheNext() throws Exception {
        TestSupport.startAndAgree();
        TopOnInterstitial.show();
        TestSupport.idle();
        ActivityController<StandInAdActivity> ad = TestSupport.startNext(StandInAdActivity.class);
        TestSupport.idle();
        assertFalse(TopOnInterstitial.isCached());
        JSONObject shown = new JSONObject(TestSupport.stringArgument(
                TestSupport.scriptsStartingWith("window.onAdInterEcpmShow && window.onAdInterEcpmShow(").get(0)));
        assertEquals("interstitial", shown.getString("scenarioId"));

        ad.get().finish();
        ad.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(1, TestSupport.scriptsStartingWith("window.onInterstitialClose && window.onInterstitialClose()").size());
        // The close resets the flags before preloading, so the next ad is loaded at once.
        assertTrue(TopOnInterstitial.isCached());
        assertEquals(2, TestSupport.scriptsStartingWith("window.onAdInterEcpmCached").size());
    }
}
