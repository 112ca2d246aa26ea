/*
 * Drives the interstitial through two show-and-close rounds and reads what the game was told from
 * the script lines the bridge logged. In the first round, a show asked for while the ad is still
 * loading opens the ad screen once the load answers. Closing that screen should send exactly one
 * close script and load the next ad. In the second round, the ad is closed offline and a show is
 * asked for offline; after coming back online and preloading, an ad is cached but no screen opens.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.anythink.core.api.StandInAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void showWaitsForTheLoadThenClosesAndLoadsTheNext() throws Exception {
        TestSupport.startAndAgree();
        TopOnInterstitial.show();
        TestSupport.idle();
        // The ad screen starts only after the load answers on the main looper, so the idle above
        // must run first. Showing takes the ready ad, so the cache is empty right after.
        ActivityController<StandInAdActivity> ad = TestSupport.startNext(StandInAdActivity.class);
        TestSupport.idle();
        assertFalse(TopOnInterstitial.isCached());
        JSONObject shown = new JSONObject(TestSupport.stringArgument(
                TestSupport.scriptsStartingWith("window.onAdInterEcpmShow && window.onAdInterEcpmShow(").get(0)));
        assertEquals("interstitial", shown.getString("scenarioId"));

        // Finishing and destroying the screen runs StandInAdActivity.onDestroy, which reports the
        // close to the interstitial.
        ad.get().finish();
        ad.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(1, TestSupport.scriptsStartingWith("window.onInterstitialClose && window.onInterstitialClose()").size());
        // The close resets the flags before preloading, so the next ad is loaded at once.
        assertTrue(TopOnInterstitial.isCached());
        // Two cached scripts: one for the first load and one for the load after the close.
        assertEquals(2, TestSupport.scriptsStartingWith("window.onAdInterEcpmCached").size());

        // Closed offline, nothing new loads; an offline show is then dropped, so a later preload
        // only caches the ad.
        TopOnInterstitial.show();
        TestSupport.idle();
        ad = TestSupport.startNext(StandInAdActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ad.get().finish();
        ad.pause().stop().destroy();
        TestSupport.idle();
        TopOnInterstitial.show();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        TopOnInterstitial.preload();
        TestSupport.idleFor(2);
        assertTrue(TopOnInterstitial.isCached());
        // The show that was dropped offline is not replayed once the ad is cached, so no screen is
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
