/*
 * Small Android helpers: network state, whether a package is installed, reading manifest
 * meta-data, and suppressing the hidden-API warning dialog.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SDKTools {
    private static final String TAG = "SDKTools";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and the absence of an active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package info; whether the lookup succeeds is the whole
            // test.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bundle getMetaDataBundle(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app without meta-data gives a null bundle. An empty Bundle is returned instead,
            // so callers can query it without null checks.
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            STSSAggLog.eLog(TAG, "getMetaDataBundle: " + e);
        }
        return new Bundle();
    }

    /**
     * A meta-data value as a String, also when Android parsed it as a number; null when absent.
     */
    public static String getMetaData(Context context, String key) {
        Object value = getMetaDataBundle(context).get(key);
        // Android stores a numeric value such as 123 as an Integer, so String.valueOf gives "123".
        // get on a missing key returns null.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Stops the hidden-API warning dialog that Android P shows for reflection.
     */
    public static void closeAndroidPDialog() {
        // 28 is Android P; older versions show no such dialog, so nothing is changed there.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method current = clazz.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = clazz.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            // Sets the flag on the process's current ActivityThread, obtained by invoking the
            // static currentActivityThread with a null target.
            shown.setBoolean(current.invoke(null), true);
        } catch (Exception e) {
            STSSAggLog.wLog(TAG, "closeAndroidPDialog: " + e);
        }
    }
}
