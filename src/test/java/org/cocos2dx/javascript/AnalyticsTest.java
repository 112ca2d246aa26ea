/*
 * Checks what reaches UMeng's MobclickAgent, which a Robolectric shadow replaces with a recorder.
 * With MyApplication.umengOaid set, a JSON attribute string has its own oaid replaced by the
 * fetched one. An empty string sends a plain event, malformed JSON sends nothing at all, and
 * sendEventInfo sends playSource together with the oaid.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest {

    /** Keeps each event UMeng is handed, as "name attributes". */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        /**
         * Static and never cleared, so it gathers every event from the whole run in order.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        public static void onEventObject(Context context, String event, Map<String, Object> attributes) {
            // A TreeMap sorts the keys so the text is stable to compare, e.g. {oaid=oaid-1,
            // playSource=shop}.
            events.add(event + " " + new java.util.TreeMap<>(attributes));
        }

        @Implementation
        public static void onEvent(Context context, String event) {
            events.add(event);
        }
    }

    @Test
    public void eventsCarryTheFetchedOaidAndBrokenParamsAreDropped() {
        Robolectric.buildActivity(AppActivity.class).setup();
        MyApplication.umengOaid = "oaid-1";

        UMengTongji.getInstance().uploadEvent("level_up", "{\"level\":3,\"oaid\":\"x\"}");
        UMengTongji.getInstance().uploadEvent("open", "");
        UMengTongji.getInstance().uploadEvent("broken", "{level");
        Utility.sendEventInfo("watch_video", "shop");
        TestSupport.idle();

        assertEquals(List.of("level_up {level=3, oaid=oaid-1}", "open", "watch_video {oaid=oaid-1, playSource=shop}"),
                RecordingMobclickAgent.events);
    }
}
