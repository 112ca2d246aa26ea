/*
 * Static helpers used across the app: version and device identifiers, a boolean store in one
 * private preferences file, clipboard text, dp-to-pixel conversion and a store-rating dialog.
 * AppActivity uses saveLocalDataB and getLocalDataB to remember privacy consent. Both open the
 * same file through SP_NAME, so a flag written on one start is read back by its key on later
 * starts.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Device, app and storage helpers. Every getter answers "" rather than null when the system has
 * nothing to give or refuses.
 */
public class Util {
    /**
     * Changing this name would make every stored flag, consent included, read as its default.
     */
    private static final String SP_NAME = "local_data";

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for only the basic PackageInfo, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Needs READ_PHONE_STATE; from Android 10 the system refuses it to ordinary apps, which gives "".
     */
    public static String getIMEI(Context context) {
        // checkPermission with this process's pid and uid tests the app's own grant without
        // needing an Activity; when it is denied, TelephonyManager is never touched.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from Android 8 (O); older releases only offer getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getWLANMACAddress(Context context) {
        // Taken from the application context because WifiManager is an app-wide service.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
        return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static void saveLocalDataB(Context context, String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getLocalDataB already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getLocalDataB(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm != null ? cm.getPrimaryClip() : null;
        // A missing clip and a clip with no items both give ""; only the first item is ever read.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns a non-text item, such as a URI, into text, so any clip still yields a
        // string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text != null ? text.toString() : "";
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounded rather than truncated: 1 dp at density 1.5 is 1.5, which becomes 2, and 3 dp at
        // 2.75 is 8.25, which becomes 8.
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 应用商店好评弹窗：左键打开本应用的商店页，右键只关闭。
     */
    public static void showAppStoreEvaluateDialog(final Context context) {
        // Constants.appName stays empty until Constants.init has run, and the title is built from
        // it when this dialog opens.
        DialogBean bean = new DialogBean(context)
                .setDialogType(0)
                .setSize(dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTitle("喜欢" + Constants.appName + "吗？")
                .setContent("给我们一个好评吧，您的鼓励是我们最大的动力！")
                .setLeftButton("去评价", selectText -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName()));
                    // Needed because the context may not be an Activity, and starting an activity
                    // from a non-Activity context without NEW_TASK throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles market: links, the user gets a short toast instead
                        // of a crash.
                        Toast.makeText(context, "未找到应用商店", Toast.LENGTH_SHORT).show();
                    }
                })
                .setRightButton("以后再说", null);
        new DialogUtils(bean).show();
    }
}
