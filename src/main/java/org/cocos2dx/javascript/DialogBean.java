/*
 * Carries the settings for one dialog, which DialogUtils reads back through the getters: layout
 * type, pixel size, texts, two button listeners and cancelability. Width and height start as
 * WRAP_CONTENT and cancelable starts true. Each setter returns this for chaining, and calling it
 * again overwrites the earlier value.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.ViewGroup;

/**
 * What DialogUtils shows: the type picks the layout (0-3 common, 9 consent). Width and height are
 * pixels; the setters return this so a dialog is described in one chain.
 */
public class DialogBean {
    /**
     * The context the dialog is built on: AppActivity passes itself, and Util passes whatever
     * context it was handed.
     */
    private final Context context;
    /**
     * Stays 0 unless setDialogType is called.
     */
    private int dialogType;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int iconHeight;
    private int iconSpace;
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    private DialogUtils.DialogClickListener leftButtonListener;
    /**
     * Listeners receive a string code; the consent dialog relies on codes 0 to 3 reaching its
     * right-button listener, while the rating dialog passes null for its right button.
     */
    private DialogUtils.DialogClickListener rightButtonListener;
    private boolean cancelable = true;

    public DialogBean(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public int getDialogType() { return dialogType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getIconHeight() { return iconHeight; }
    public int getIconSpace() { return iconSpace; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getLeftButtonText() { return leftButtonText; }
    public String getRightButtonText() { return rightButtonText; }
    public DialogUtils.DialogClickListener getLeftButtonListener() { return leftButtonListener; }
    public DialogUtils.DialogClickListener getRightButtonListener() { return rightButtonListener; }
    /**
     * Both getters read the single cancelable field, so back-press and outside-tap behaviour
     * always match.
     */
    public boolean isCanceledOnTouchOutside() { return cancelable; }
    public boolean isCancelable() { return cancelable; }

    public DialogBean setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    /**
     * Both values are used as pixels, so callers convert dp first, e.g. Util.dip2px turns 320 dp
     * at density 2.0 into 640.
     */
    public DialogBean setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DialogBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBean setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Text and listener are always set together; null text with a listener, as the consent dialog
     * passes for the right button, leaves the text null.
     */
    public DialogBean setLeftButton(String text, DialogUtils.DialogClickListener listener) {
        this.leftButtonText = text;
        this.leftButtonListener = listener;
        return this;
    }

    public DialogBean setRightButton(String text, DialogUtils.DialogClickListener listener) {
        this.rightButtonText = text;
        this.rightButtonListener = listener;
        return this;
    }

    /** Back and outside taps both; the consent dialog blocks them so a choice has to be made. */
    public DialogBean setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
