/*
 * Stand-in for the TopOn ad SDK's banner: after loadAd(), once ATSDK.init has run, it shows a plain
 * banner (a solid strip with the word 广告); destroy() empties it.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;

public class ATBannerView extends FrameLayout {

    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        post(() -> {
            if (!ATSDK.isInitialized()) {
                Log.w("ATBannerView", "banner " + placementId + " failed: ATSDK.init has not run");
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setBackgroundColor(Color.parseColor("#FFFFE082"));
            banner.setTextColor(Color.BLACK);
            banner.setGravity(Gravity.CENTER);
            banner.setText("广告");
            float density = getResources().getDisplayMetrics().density;
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
