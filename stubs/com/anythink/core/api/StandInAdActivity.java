/*
 * The stand-in's full-screen ad: a plain dark screen with the word 广告. It tells its ad that it is
 * shown, ends the video after StandInAd.VIDEO_MS and closes; however it goes (the end, back, or a
 * close button laid over it), the ad reports closed.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAdActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StandInAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView screen = new TextView(this);
        screen.setBackgroundColor(Color.parseColor("#FF263238"));
        screen.setTextColor(Color.WHITE);
        screen.setTextSize(32);
        screen.setGravity(Gravity.CENTER);
        screen.setText("广告");
        setContentView(screen);
        ad = StandInAd.sShowing;
        ad.screenShown();
        handler.postDelayed(() -> {
            ad.videoEnded();
            finish();
        }, StandInAd.VIDEO_MS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ad.screenClosed();
    }
}
