/*
 * Feeds WXEntryActivity a login answer shaped like one WeChat sends and checks the outcome. A
 * granted login should pass the code to the game as an escaped JavaScript string. A cancelled
 * login should show 取消授权 and send no script. Either way, the screen finishes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** A login answer as WeChat sends it to the app. */
    private static Activity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content carries the app's WeChat id, and the same content, SDK version and package
        // also feed the checksum extra.
        String content = "weixin://sendresp?appid=" + Constants.WXAPPID;
        Intent intent = new Intent().putExtras(extras)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 1)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void loginCodeGoesToTheGameEscaped() {
        // The code 0a1'b\c holds a quote and a backslash, and the script must carry them as \' and
        // \\ inside the single-quoted argument.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK, "0a1'b\\c").isFinishing());
        assertEquals("window.onWxLoginBack && window.onWxLoginBack('0a1\\'b\\\\c');",
                TestSupport.scriptsStartingWith("window.onWxLoginBack").get(0));
    }

    @Test
    public void cancelledLoginShowsAToast() {
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        // No script at all is expected, not even one reporting the failure.
        assertEquals(0, TestSupport.scripts().size());
    }
}
