/*
 * Holds the channel name in a static field that starts as "zhilan" and is replaced in init by the
 * non-empty string from g.b. The static checks compare that field with "huawei" and "vivo".
 * getInstance creates the instance lazily on its first call, and the reward-video method reports
 * -1 to the JavaScript side.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import b.e.a.a.g;

import java.util.Timer;

/**
 * 渠道的初始化管理
 */
public class ChannelSDK {

    String TAG = "==why=";
    protected static ChannelSDK instance = null;
    public static String channel = "zhilan";
    public static final String platform = "zhilan";

    public static ChannelSDK getInstance(){
        if(instance == null){
            instance = new ChannelSDK();
        }
        return instance;
    }

    // 华为渠道，渠道号是"huawei"
    static boolean isHuaweiChannel(){
        if(channel.equals("huawei")){
            return true;
        }
        return false;
    }

    // vivo渠道，渠道号是"vivo"
    static boolean isVivoChannel(){
        if(channel.equals("vivo")){
            Log.d("==isVivoChannel=1=",channel);
            return true;
        }
        Log.d("==isVivoChannel=2=",channel);
        return false;
    }

    // 获取渠道初始化
    public void init(Context context) {
        String _channel = g.b(context);
        Log.d("===","_channel="+ _channel);
        // A null or empty result keeps the current value, so the default survives.
        if(_channel != null && !_channel.isEmpty()){
            channel = _channel;
        }
    }

    public void initSdk1() {

    }

    public void initSdk2() {

    }

    // 激励视频广告回调
    public void myJumpRewardVideo(){
        // Passes the script MyAdManagerG.showVideoBack(-1) to Utility.callJavaScript.
        Utility.callJavaScript(String.format("MyAdManagerG.showVideoBack(%s)",-1));
    }

    //生命周期函数同步更新
    public void onDestroy() {
        // 取消定时器
        if(timer != null){
            timer.cancel();
        }
    }

    private Timer timer;

}
