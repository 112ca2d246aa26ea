/*
 * Checks the banner that GlobalActivityLifecycle puts on the game's root layout. It sits at the
 * bottom with a 55 dp margin, and its container holds an ad view whose first child reads 广告. A
 * second show still leaves only one child in the root, and the banner's close button removes it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void bannerSitsAboveTheBottomOnceAndHides() {
        AppActivity game = TestSupport.startAndAgree();
        FrameLayout root = game.getCocosRootLayout();

        GlobalActivityLifecycle.showPangleBanner(game, 0);
        TestSupport.idle();
        View banner = GlobalActivityLifecycle.bannerLayout;
        assertSame(root, banner.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        // Compared in pixels, converted as in Util.dip2px: 55 dp times the display density,
        // rounded.
        assertEquals(Math.round(55 * game.getResources().getDisplayMetrics().density), lp.bottomMargin);
        ViewGroup ad = (ViewGroup) ((ViewGroup) banner.findViewById(R.id.banner_container)).getChildAt(0);
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());

        GlobalActivityLifecycle.showPangleBanner(game, 0);
        TestSupport.idle();
        assertEquals(1, root.getChildCount());

        // Read again after the second show, which may have put a new layout in place.
        banner = GlobalActivityLifecycle.bannerLayout;
        banner.findViewById(R.id.btn_close_banner).performClick();
        assertEquals(0, root.getChildCount());
    }
}
