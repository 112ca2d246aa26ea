package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TuXiaoChaoFeedbackActivity extends Activity
{
    private static final String TAG = "WebViewActivity";
    /**
     * Read only in onCreate and shared by every instance, so a value set for one launch stays
     * until the next caller replaces it.
     */
    public static String url = "";
    public static String title = "官方用户服务与反馈";
    public static String openParams = "";

    WebView webView;
    ImageView btnBack;
    TextView textTitle;

    protected void initViewAndEvents()
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setAllowFileAccess(true);
        WebViewClient webViewClient = new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // Returning false for a null URL leaves loading to the WebView's default handling.
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) {
                        // A parse or start failure, such as no app handling the scheme, is caught
                        // below and returns false instead of crashing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    //防止crash
                    return false;
                }
                // Loading the URL here and returning true keeps navigation inside this WebView and
                // stops the system from loading it a second time.
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // Returning true claims the callback, so WebViewExt must later deliver a result to
                // it, which arrives through onActivityResult below.
                WebViewExt.selectImage(filePathCallback, null);
                return true;
            }
        });
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);

        webView = findViewById(R.id.web_view);
        textTitle = findViewById(R.id.text_title);
        textTitle.setText(title);

        // The settings and clients must be set before postUrl, or the first page would load
        // without JavaScript, DOM storage or the link handling.
        initViewAndEvents();

        // Client info is put before the caller's params, so those params should start with "&".
        // For example, "&uid=7" becomes "clientInfo=Android13&clientVersion=1.2&uid=7". The static
        // field is left as it is, so a recreated page posts the same body.
        String postParams = String.format("clientInfo=Android%s&clientVersion=%s",
                Build.VERSION.RELEASE, Util.getVersionName(this)) + openParams;
        Log.d(TAG, String.format("load url is %s,params =%s", url, postParams));

        // getBytes uses the platform default charset, and postUrl sends the body as form data.
        webView.postUrl(url, postParams.getBytes());

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code, so WebViewExt must tell its own
        // file-chooser result apart.
        WebViewExt.onActivityResult(requestCode, resultCode, data);
    }
}
