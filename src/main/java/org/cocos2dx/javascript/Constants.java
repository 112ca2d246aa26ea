package org.cocos2dx.javascript;

import android.content.Context;

/**
 * App-wide ids and addresses. The ids and keys are placeholders: each account's own go here.
 */
public class Constants {
    /** The app's label, read in init. */
    public static String appName = "";

    public static final String WXAPPID = "wx0000000000000000";
    public static final String UMengAppkey = "000000000000000000000000";

    /** TopOn 激励视频广告位 */
    public static final String loadAdId = "b000000000000a";
    /** TopOn 插屏广告位 */
    public static final String interstitialAdId = "b000000000000b";
    /** TopOn Banner 广告位 */
    public static final String bannerAdId = "b000000000000c";

    /** 隐私政策 */
    public static final String privacyUrl = "https://example.com/privacy.html";
    /** 用户协议 */
    public static final String userAgreementUrl = "https://example.com/agreement.html";

    public static void init(Context context) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
