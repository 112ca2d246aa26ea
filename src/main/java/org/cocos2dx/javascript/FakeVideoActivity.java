/*
 * Shows a plain black full-screen view and finishes itself after DURATION milliseconds through a
 * main-looper Handler. onDestroy clears that handler's pending callbacks, so the delayed finish
 * cannot run once the activity is gone.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class FakeVideoActivity extends Activity {

    // the activity finishes itself after 5 sec
    private static final long DURATION = 5000;
    private static final String TAG = "FakeVideoActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View fullView = new View(this);
        fullView.setBackgroundColor(Color.parseColor("#FF000000"));
        setContentView(fullView);
        Log.d(TAG, "FakeVideoActivity onCreate");

        handler.postDelayed(() -> {
            Log.d(TAG, "FakeVideoActivity finish");
            finish();
        }, DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed finish
        // when the activity closes early.
        handler.removeCallbacksAndMessages(null);
        Log.d(TAG, "FakeVideoActivity onDestroy");
    }
}
