/*
 * Creates TopOn banner views for the configured placement. Each one is added full-width to the
 * caller's FrameLayout before its ad is loaded. Every view stays in one static list until
 * destroyAll destroys them all and empties it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * TopOn Banner：加载到调用方给出的容器里，destroyAll 销毁创建过的全部 Banner。
 */
public class TopOnBanner {

    /**
     * Shared by every caller; only destroyAll shrinks it.
     */
    private static final List<ATBannerView> sBanners = new ArrayList<>();

    public static void show(Activity activity, FrameLayout container) {
        ATBannerView banner = new ATBannerView(activity);
        banner.setPlacementId(Constants.bannerAdId);
        container.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd();
        sBanners.add(banner);
    }

    public static void destroyAll() {
        for (ATBannerView banner : sBanners) {
            banner.destroy();
        }
        sBanners.clear();
    }
}
