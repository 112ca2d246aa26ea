/*
 * Replacement for the option picker, which the project calls by its shrunk name. A dialog with a
 * title bar (cancel, title, submit) over three linked columns: a new first-column choice refills
 * the second and third columns, a new second-column choice refills the third. A(lists) sets the
 * options, B(indexes) the selection, v() shows it, j() answers the Dialog.
 */
package com.bigkoo.pickerview.f;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.b.a;

import java.util.List;

public class b_2 {

    private final Dialog dialog;
    private final NumberPicker[] columns = new NumberPicker[3];
    private final boolean[] cyclic;
    private List<String> options1;
    private List<List<String>> options2;
    private List<List<List<String>>> options3;

    public b_2(Context context, a.OnOptionsSelectListener listener, String title, String submitText,
               String cancelText, boolean[] cyclic, boolean cancelable) {
        this.cyclic = cyclic;
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        TextView cancel = barText(context, cancelText, Color.parseColor("#FF616161"));
        TextView titleView = barText(context, title, Color.BLACK);
        TextView submit = barText(context, submitText, Color.parseColor("#FF1565C0"));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            columns[i] = new NumberPicker(context);
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        columns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillColumn2(newVal, 0, 0));
        columns[1].setOnValueChangedListener((picker, oldVal, newVal) ->
                fillColumn3(columns[0].getValue(), newVal, 0));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), v);
            dialog.dismiss();
        });
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(17);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    public void A(List<String> options1, List<List<String>> options2, List<List<List<String>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        B(0, 0, 0);
    }

    public void B(int option1, int option2, int option3) {
        setColumn(0, options1, option1);
        fillColumn2(option1, option2, option3);
    }

    private void fillColumn2(int option1, int option2, int option3) {
        setColumn(1, options2.get(option1), option2);
        fillColumn3(option1, option2, option3);
    }

    private void fillColumn3(int option1, int option2, int option3) {
        setColumn(2, options3.get(option1).get(option2), option3);
    }

    private void setColumn(int index, List<String> values, int selected) {
        NumberPicker column = columns[index];
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(values.size() - 1);
        column.setDisplayedValues(values.toArray(new String[0]));
        column.setValue(selected);
        column.setWrapSelectorWheel(cyclic[index]);
    }

    public void v() {
        dialog.show();
    }

    public Dialog j() {
        return dialog;
    }
}
