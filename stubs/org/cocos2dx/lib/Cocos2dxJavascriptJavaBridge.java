/*
 * Stand-in for the Cocos engine's script bridge. There is no script engine here: each script the
 * Java side hands to the game is written to the log under this class's name, so a run shows what
 * the game is told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
