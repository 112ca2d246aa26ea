package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** What the tests share: the script lines the game is handed, the clock, a started app. */
final class TestSupport {

    static List<String> scripts() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    static List<String> scriptsStartingWith(String prefix) {
        return scripts().stream().filter(s -> s.startsWith(prefix)).collect(Collectors.toList());
    }

    /** The text that a window.x && window.x("...") call hands the game, unescaped. */
    static String stringArgument(String script) throws JSONException {
        return new JSONArray("[" + script.substring(script.indexOf("(\"") + 1, script.lastIndexOf("\")") + 1) + "]")
                .getString(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds, for up to 10 s of real time (other threads). */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int waited = 0; waited < 100 && !condition.getAsBoolean(); waited++) {
            Thread.sleep(100);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Starts the launcher and taps 同意 on the consent dialog, as a new user does. */
    static AppActivity startAndAgree() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        agree();
        return activity;
    }

    /** Taps 同意 on the consent dialog that is up. */
    static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.area_agree).performClick();
        idle();
    }

    /** Builds the activity that the app last asked to start, as Android would. */
    static <T extends Activity> ActivityController<T> startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }
}
