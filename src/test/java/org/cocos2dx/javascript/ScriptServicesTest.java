/*
 * Checks the small services the game calls: the screen size in pixels and dp, the clipboard, short
 * and long toasts, and the stored switch for the opening-screen ad.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptServicesTest {

    @Test
    public void screenClipboardToastsAndOpenScreenSwitch() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        JSONObject screen = new JSONObject(Utility.getScreenInfo());
        assertEquals(dm.widthPixels, screen.getInt("widthPx"));
        // Height in dp is pixels divided by density; for example, 1920 px at density 3 gives 640
        // dp. The 0.01 margin absorbs rounding.
        assertEquals(dm.heightPixels / dm.density, screen.getDouble("heightDp"), 0.01);

        assertEquals("", Utility.getClipboardContent());
        Utility.copyToClipboard("邀请码 8866");
        assertEquals("邀请码 8866", Utility.getClipboardContent());

        Utility.showToast("短");
        TestSupport.idle();
        // showToast should give a short toast and showNativeToast a long one, each visible only
        // after the looper has run.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        Utility.showNativeToast("长");
        TestSupport.idle();
        assertEquals("长", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        Utility.setOpenAdState(true);
        assertTrue(Util.getLocalDataB(app, "OPENSCREENAD", false));
        Utility.setOpenAdState(false);
        // The read defaults to true here, so a false result can only come from the stored value.
        assertFalse(Util.getLocalDataB(app, "OPENSCREENAD", true));
    }
}
