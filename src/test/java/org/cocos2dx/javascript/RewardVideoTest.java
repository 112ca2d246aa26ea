/*
 * Runs a rewarded video twice. Offline, the show fails at once with code 6 and "no network".
 * Online, it opens the ad screen and passes the game's user id and extra data into the ad's load
 * extra. After the 15 s video and the close, it reports success with code 2.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private static final String RESULT = "window.onWatchVideoSuccess(";

    @Test
    public void offlineFailsThenWatchedVideoRewards() throws Exception {
        TestSupport.startAndAgree();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        TopOnRewardAdManager.showRewardVideoFromJS("{}");
        TestSupport.idle();
        assertEquals(RESULT + "6, \"no network\", 1, \"" + Constants.loadAdId + "\");",
                TestSupport.scriptsStartingWith(RESULT).get(0));

        network.setActiveNetworkInfo(online);
        // The note in mediaExtra holds escaped quotes, to check that they survive being re-encoded
        // inside the user_custom_data JSON string.
        TopOnRewardAdManager.showRewardVideoFromJS("{\"userId\":\"u7\",\"mediaExtra\":{\"note\":\"a \\\"b\\\"\"}}");
        TestSupport.idle();
        ActivityController<StandInAdActivity> ad = TestSupport.startNext(StandInAdActivity.class);
        TestSupport.idle();
        JSONObject shown = new JSONObject(TestSupport.stringArgument(
                TestSupport.scriptsStartingWith("window.onAdEcpmShow && window.onAdEcpmShow(").get(0)));
        assertEquals("show", shown.getString("from"));
        assertEquals(Constants.loadAdId, shown.getString("placementId"));
        assertEquals("reward_video", shown.getString("scenarioId"));
        JSONObject extra = shown.getJSONObject("user_load_extra_data");
        assertEquals("u7", extra.getString("user_id"));
        assertEquals("a \"b\"", new JSONObject(extra.getString("user_custom_data")).getString("note"));

        // StandInAd.VIDEO_MS is 15 000 ms, so 15 s of looper time fires the video end and the
        // screen's finish().
        TestSupport.idleFor(15);
        assertTrue(ad.get().isFinishing());
        // The success result is expected only after this destroy has reported the close.
        ad.pause().stop().destroy();
        TestSupport.idle();
        // The second result has code 2, an empty message, and 0 where the offline failure had 1.
        assertEquals(RESULT + "2, \"\", 0, \"" + Constants.loadAdId + "\");",
                TestSupport.scriptsStartingWith(RESULT).get(1));
    }
}
