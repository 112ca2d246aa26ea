/*
 * Checks the feedback page that Utility.openKefu opens. The page shows the given title and posts
 * client info to the URL: the OS release, the app version and the extra query. It posts the same
 * body again after recreate. Its WebViewClient hands app-scheme links to the system with
 * ACTION_VIEW. Its file chooser opens an image picker and answers the page once per request, with
 * the picked image or with null on cancel.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeedbackPageTest.PostRecordingWebView.class)
public class FeedbackPageTest {

    /** Robolectric's WebView drops posts; this one keeps each as "url body". */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static and never cleared, so get(0) and get(1) are the first and second page loads in
         * order.
         */
        static final List<String> posts = new ArrayList<>();

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posts.add(url + " " + new String(postData));
        }
    }

    @Test
    public void pagePostsClientInfoOpensWeixinAndAnswersTheChooser() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Utility.openKefu("客服", "https://example.com/kefu", "&uid=7");
        TestSupport.idle();
        ActivityController<TuXiaoChaoFeedbackActivity> page = TestSupport.startNext(TuXiaoChaoFeedbackActivity.class);
        assertEquals("客服", ((TextView) page.get().findViewById(R.id.text_title)).getText().toString());
        // Expected body: clientInfo=Android plus the release (a release of 13 gives Android13),
        // clientVersion from the app, then the extra argument appended as given.
        String post = "https://example.com/kefu clientInfo=Android" + Build.VERSION.RELEASE + "&clientVersion=1.0.0&uid=7";
        assertEquals(post, PostRecordingWebView.posts.get(0));
        // recreate builds a new activity from the same intent, which must post the identical body
        // again.
        page.recreate();
        assertEquals(post, PostRecordingWebView.posts.get(1));

        WebView web = page.get().findViewById(R.id.web_view);
        // Returning true keeps the WebView from loading the link itself; the page starts an
        // ACTION_VIEW activity for it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        Intent weixin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://dl/chat", weixin.getDataString());

        List<Uri[]> answers = new ArrayList<>();
        ShadowActivity shadowPage = shadowOf((Activity) page.get());
        Uri image = Uri.parse("content://media/images/1");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        ShadowActivity.IntentForResult pick = shadowPage.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // receiveResult routes the result through the page's onActivityResult, which answers the
        // chooser with the picked URI wrapped in a one-element array.
        shadowPage.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // Opened after the first request was answered; cancelling it must still deliver an answer,
        // null, so answers ends with two entries.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        shadowPage.receiveResult(shadowPage.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{image}, answers.get(0));
        assertNull(answers.get(1));
    }
}
