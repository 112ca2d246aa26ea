/*
 * Exercises every consent-dialog choice except agree. The two document areas and the two clickable
 * words in the content text each start the feedback page with the matching URL, and the dialog
 * stays open. Tapping disagree reveals a second layer with a mask, background, confirm, cancel and
 * two more areas. One of those areas opens the feedback page, and cancel then finishes both the
 * game and that page.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentChoicesTest {

    /**
     * Runs the tap, drains the main looper and takes the next activity started on the application.
     * That activity must be the feedback page, and its static url field tells which document was
     * opened.
     */
    private String openedUrlAfter(Runnable tap) {
        tap.run();
        TestSupport.idle();
        String component = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName();
        assertEquals(TuXiaoChaoFeedbackActivity.class.getName(), component);
        return TuXiaoChaoFeedbackActivity.url;
    }

    /**
     * Locates the word in the plain text and clicks the first ClickableSpan covering it, as a
     * finger tap on that word would.
     */
    private static void tapSpanOn(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(word);
        text.getSpans(at, at + word.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void documentsDisagreeAndLeave() {
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.content);

        assertEquals(Constants.privacyUrl, openedUrlAfter(() -> consent.findViewById(R.id.area_user).performClick()));
        assertEquals(Constants.userAgreementUrl, openedUrlAfter(() -> consent.findViewById(R.id.area_user1).performClick()));
        assertEquals(Constants.privacyUrl, openedUrlAfter(() -> tapSpanOn(content, "《隐私政策》")));
        assertEquals(Constants.userAgreementUrl, openedUrlAfter(() -> tapSpanOn(content, "《用户协议》")));
        assertTrue(consent.isShowing());

        View cancel = consent.findViewById(R.id.dialog_cancel);
        // Hidden at first; it only becomes visible after disagree.
        assertEquals(View.GONE, cancel.getVisibility());
        consent.findViewById(R.id.area_disagree).performClick();
        for (int id : new int[]{R.id.mask_layer, R.id.dialog_bg, R.id.dialog_confirm, R.id.dialog_cancel,
                R.id.area_user2, R.id.area_user3}) {
            assertEquals(View.VISIBLE, consent.findViewById(id).getVisibility());
        }

        consent.findViewById(R.id.area_user2).performClick();
        TestSupport.idle();
        Activity page = TestSupport.startNext(TuXiaoChaoFeedbackActivity.class).get();
        // Opening the page leaves the game running; only cancel closes everything.
        assertFalse(game.isFinishing());
        cancel.performClick();
        assertTrue(game.isFinishing());
        assertTrue(page.isFinishing());
    }
}
