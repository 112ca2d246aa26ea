/*
 * Launches the Cocos game activity and holds back SDK start-up until the user makes a
 * privacy-consent choice, which is stored as a boolean in local preferences. onCreate keeps the
 * instance in a static field. It then either starts the SDKs at once, when consent was saved
 * earlier, or shows the consent dialog, whose listener saves consent and starts them on agreement.
 * sendRegionToJS pushes a chosen region into the game's script, and onDestroy stops the reward
 * preload and tells the channel SDK.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher. On a first start it asks for privacy consent and starts the SDKs only after the
 * user agrees; once agreed, later starts skip the dialog.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Read in onCreate and written only on agreement; nothing here clears it, so once true the
     * dialog is never shown again.
     */
    private static final String KEY_PRIVACY_AGREED = "PRIVACY_AGREED";

    public static AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the consent branch, so code reached from initSdk or from the dialog listener
        // can already find the activity here.
        appActivity = this;
        if (Util.getLocalDataB(this, KEY_PRIVACY_AGREED, false)) {
            initSdk();
        } else {
            showPrivacyDialog();
        }
    }

    public FrameLayout getCocosRootLayout() {
        return mFrameLayout;
    }

    /**
     * Codes from DialogUtils: "0" privacy policy, "1" user agreement, "2" agree, "3" leave.
     */
    private void showPrivacyDialog() {
        // The dialog is 320×440 dp converted to pixels and cannot be dismissed, so the four coded
        // choices are the only ways out.
        DialogBean bean = new DialogBean(this)
                .setDialogType(9)
                .setSize(Util.dip2px(this, 320), Util.dip2px(this, 440))
                .setCancelable(false)
                .setRightButton(null, code -> {
                    switch (code) {
                        case "0":
                            Utility.openKefu("隐私政策", Constants.privacyUrl, "");
                            break;
                        case "1":
                            Utility.openKefu("用户协议", Constants.userAgreementUrl, "");
                            break;
                        case "2":
                            // Saved before starting the SDKs, so every later onCreate takes the
                            // initSdk branch directly.
                            Util.saveLocalDataB(this, KEY_PRIVACY_AGREED, true);
                            initSdk();
                            break;
                        case "3":
                            GlobalActivityLifecycle.finishAllActivity();
                            break;
                    }
                });
        new DialogUtils(bean).show();
    }

    private void initSdk() {
        // Reached on agreement or on any later launch; the reward preload started last is the one
        // stopped in onDestroy.
        UMengTongji.getInstance().init();
        TopOnSDKHolder.init(this);
        TopOnRewardAdManager.getInstance().startPreloadFromActivity();
    }

    /** 把选中的省市区交给游戏 */
    public static void sendRegionToJS(String province, String city, String area) {
        // The window.onRegionSelected && guard makes the call do nothing when the page has not
        // defined the handler.
        Utility.callJavaScript(String.format("window.onRegionSelected && window.onRegionSelected('%s', '%s', '%s');",
                escape(province), escape(city), escape(area)));
    }

    private static String escape(String s) {
        // String.valueOf turns null into the text null instead of throwing. Backslashes are
        // doubled before quotes are escaped, so a'b becomes a\'b and the added backslash is not
        // doubled again.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TopOnRewardAdManager.stopPreloadFromActivity();
        ChannelSDK.getInstance().onDestroy();
    }
}
