/*
 * Checks that load failures reach the game only for a show it asked for. Before consent, a failed
 * preload sends nothing, and a failed show sends one result with code 6. After consent, an ad
 * cached by the timer does not open by itself and adds no result.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoadFailTest {

    private static final String RESULT = "window.onWatchVideoSuccess(";

    @Test
    public void failedLoadsTellTheGameOnlyOfTheShowItAskedFor() throws Exception {
        // Before consent the ad service has not started, so every load fails.
        Robolectric.buildActivity(AppActivity.class).setup();
        TopOnRewardAdManager.preloadRewardVideoFromJS();
        TestSupport.idle();
        assertTrue(TestSupport.scriptsStartingWith(RESULT).isEmpty());
        TopOnRewardAdManager.showRewardVideoFromJS("{}");
        TestSupport.idle();
        assertEquals(1, TestSupport.scriptsStartingWith(RESULT).size());
        assertTrue(TestSupport.scriptsStartingWith(RESULT).get(0).startsWith(RESULT + "6, "));

        // After 同意 the timer's preload caches an ad, which waits for the game's next request.
        TestSupport.agree();
        // The cache is filled off the test thread, so this polls in real time, up to 10 s, instead
        // of advancing the looper clock.
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.scriptsStartingWith("window.onAdEcpmCached").isEmpty()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Still only the one failure result: nothing more is sent for the earlier show.
        assertEquals(1, TestSupport.scriptsStartingWith(RESULT).size());
    }
}
