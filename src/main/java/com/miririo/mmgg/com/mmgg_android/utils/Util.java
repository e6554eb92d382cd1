/*
 * Static helpers for dp-to-pixel conversion, a login check that opens the login screen when no
 * user is stored, copying text to the clipboard, and reading the app's own version name and code.
 */
package com.miririo.mmgg.com.mmgg_android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.miririo.mmgg.com.mmgg_android.avtivity.LoginActivity;
import com.miririo.mmgg.com.mmgg_android.bean.UserBean;

public class Util {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True when a user is stored; otherwise the login screen opens and false is returned.
     */
    public static boolean isLogin(Context context) {
        if (SharedPreferencesUtil.getData("user", UserBean.class) != null) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static boolean copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            // Returns false when the clipboard service cannot be obtained, leaving nothing copied.
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
        return true;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package entry gives an empty name here and 0 from getVersionCode.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package info, which includes versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
