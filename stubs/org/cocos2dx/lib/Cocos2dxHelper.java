/*
 * Stand-in for the Cocos engine's helper. There is no GL thread here: the work runs on the main
 * thread, after what is already queued there.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
