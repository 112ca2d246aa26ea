/*
 * Replacement for the option picker's builder, which the project calls by its shrunk name (the
 * library is not served in that form). g title, f submit text, c cancel text, e dialog mode,
 * d cyclic columns, b cancel on outside touch, a() builds the picker.
 */
package com.bigkoo.pickerview.b;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.f.b_2;

public class a {

    /** Called with the selected index of each column when the user submits. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";
    private String submitText = "";
    private String cancelText = "";
    private boolean[] cyclic = {false, false, false};
    private boolean cancelable = true;

    public a(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public a g(String title) {
        this.title = title;
        return this;
    }

    public a f(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public a c(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Dialog mode; this replacement is always shown as a dialog. */
    public a e(boolean isDialog) {
        return this;
    }

    public a d(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        return this;
    }

    public a b(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public b_2 a() {
        return new b_2(context, listener, title, submitText, cancelText, cyclic, cancelable);
    }
}
