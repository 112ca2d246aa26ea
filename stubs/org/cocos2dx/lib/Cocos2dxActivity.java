/*
 * Stand-in for the Cocos engine's activity (org.cocos2dx.lib is not served anywhere these machines
 * reach). It keeps the running activity as the context, hands GL work to the main thread and shows
 * a plain coloured surface where the game would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    /** The engine's root view; the game surface and any native overlay go in it. */
    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setBackgroundColor(Color.parseColor("#FF2E7D9A"));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
