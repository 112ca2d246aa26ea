package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * The feedback page's file chooser. It opens an image picker from the top activity and always
 * answers the WebView: with the picked image, or with null when the user cancels, so that the
 * WebView can open another chooser.
 */
public class WebViewExt {
    public static final int REQUEST_SELECT_IMAGE = 0x2001;

    private static ValueCallback<Uri[]> sFilePathCallback;
    private static ValueCallback<Uri> sUploadMessage;

    public static void selectImage(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMessage) {
        sFilePathCallback = filePathCallback;
        sUploadMessage = uploadMessage;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        try {
            GlobalActivityLifecycle.getTopActivity().startActivityForResult(intent, REQUEST_SELECT_IMAGE);
        } catch (ActivityNotFoundException e) {
            answer(null);
        }
    }

    /** Called from the page's onActivityResult. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_IMAGE) return;
        answer(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
    }

    private static void answer(Uri uri) {
        if (sFilePathCallback != null) sFilePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        if (sUploadMessage != null) sUploadMessage.onReceiveValue(uri);
        sFilePathCallback = null;
        sUploadMessage = null;
    }
}
