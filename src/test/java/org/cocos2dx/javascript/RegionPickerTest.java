/*
 * Checks the three-column picker for province, city and district. Turning an upper column should
 * refill the columns below it, and confirming should hand the game the three names in one script
 * call. The columns are found by walking the dialog's view tree, and the confirm button by its 确定
 * text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    /**
     * Depth-first in child order, so the pickers come back in view-tree order; the test takes that
     * order as province, city, district.
     */
    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** Turns a column to an option as a finger would: the picker reports the change. */
    private static void turn(View column, int value) {
        // NumberPicker.setValue does not call the change listener, but the private
        // setValueInternal with true does, and that is what makes the lower columns refill.
        ReflectionHelpers.callInstanceMethod(column, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void pickedRegionIsHandedToTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        GlobalActivityLifecycle.showRegionPicker(game);
        TestSupport.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> columns = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, columns);

        // Index 1 picks the second province. Its cities, and the districts of its first city,
        // replace the earlier lists.
        turn(columns.get(0), 1);
        assertArrayEquals(new String[]{"广州市", "深圳市"}, ((NumberPicker) columns.get(1)).getDisplayedValues());
        assertArrayEquals(new String[]{"越秀区", "天河区"}, ((NumberPicker) columns.get(2)).getDisplayedValues());
        turn(columns.get(1), 1);
        assertArrayEquals(new String[]{"福田区", "南山区"}, ((NumberPicker) columns.get(2)).getDisplayedValues());
        turn(columns.get(2), 1);

        List<View> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), android.widget.TextView.class, texts);
        // get() throws if no view shows 确定, which fails the test before any click.
        texts.stream().filter(v -> "确定".contentEquals(((android.widget.TextView) v).getText()))
                .findFirst().get().performClick();
        TestSupport.idle();
        assertFalse(picker.isShowing());
        assertEquals("window.onRegionSelected && window.onRegionSelected('广东省', '深圳市', '南山区');",
                TestSupport.scriptsStartingWith("window.onRegionSelected").get(0));
    }
}
