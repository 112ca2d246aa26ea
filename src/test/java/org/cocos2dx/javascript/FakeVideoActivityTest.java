/*
 * Checks that FakeVideoActivity finishes itself on a five-second timer: it is still running after
 * 4 s of main-looper time and finishing after 5.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FakeVideoActivityTest {

    @Test
    public void finishesItselfAfterFiveSeconds() {
        Activity video = Robolectric.buildActivity(FakeVideoActivity.class).setup().get();
        TestSupport.idleFor(4);
        assertFalse(video.isFinishing());
        TestSupport.idleFor(1);
        assertTrue(video.isFinishing());
    }
}
