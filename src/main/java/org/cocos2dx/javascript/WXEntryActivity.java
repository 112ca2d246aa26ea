/*
 * Receives WeChat SDK callbacks. The IWXAPI is built with the app id and is handed the launching
 * intent, plus any later intent through onNewIntent. handleIntent then calls onReq or onResp.
 * onResp shows a toast after a successful share, passes a login code to JavaScript through
 * window.onWxLoginBack on the GL thread, and shows a toast when login is cancelled. The activity
 * finishes after every response.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI api;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onNewIntent uses this api, so it must be created here before any new intent arrives.
    api = WXAPIFactory.createWXAPI(this, Constants.WXAPPID, false);

      try {
          api.handleIntent(getIntent(), this);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the latest intent instead of the one that first launched
    // the activity.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    //这个地方专门用来处理微信发出来的请求的。
    Log.d("====onResp=", "1111");
  }

  @Override
  public void onResp(BaseResp resp) {
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        Log.d("====onResp=", "000");
        // The cast to SendAuth.Resp is valid only in the login (SENDAUTH) branch.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
          Toast.makeText(this,"分享完成",Toast.LENGTH_LONG).show();
        }else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            String code = ((SendAuth.Resp) resp).code;
            Log.d("WX", "wechat login code received");

            // 转义后再拼进 JS 字符串
            String safeCode = String.valueOf(code).replace("\\", "\\\\").replace("'", "\\'");
            // The && guard means nothing runs if the page has not defined onWxLoginBack.
            String jsFunc = String.format(
                "window.onWxLoginBack && window.onWxLoginBack('%s');",
                safeCode
            );

            // evalString must run on the engine's GL thread, not on this activity's UI thread.
            Cocos2dxHelper.runOnGLThread(() -> {
                Cocos2dxJavascriptJavaBridge.evalString(jsFunc);
            });
            }

        break;

        //发送消息界面，点击了取消

      case BaseResp.ErrCode.ERR_USER_CANCEL:
        Log.d("====onResp=", "111");
        // A cancelled share shows nothing; only a cancelled login shows a toast.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Toast.makeText(this,"取消授权",Toast.LENGTH_LONG).show();
        }
        break;

        //授权被拒绝
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        Log.d("====onResp=", "ERR_AUTH_DENIED");
        break;

        //不支持
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        Log.d("====onResp=", "ERR_UNSUPPORT");
        break;

        //发送失败
      case BaseResp.ErrCode.ERR_SENT_FAILED:

        break;

      default:

        break;
    }
    // Runs for every response code, including the ones that only log or do nothing. onReq does not
    // finish the activity.
    finish();
  }

}
