/*
 * Checks that the game activity is usable, that the manifest requests the network permissions, and
 * that each declared activity class exists. Every problem is reported as an error log.
 */
package com.valtevik.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valtevik.sdk.STSSAggSdk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Integration checks; they only log, never throw.
 */
public class STSSAggCheckUtils {
    private static final String TAG = "STSSAggCheck";
    private static STSSAggCheckUtils instance;
    /**
     * Prefix for the activity error message, naming the API being checked; it stays empty until
     * setApiList sets it.
     */
    private String api = "";

    public static STSSAggCheckUtils getInstance() {
        if (instance == null) {
            instance = new STSSAggCheckUtils();
        }
        return instance;
    }

    public void setApiList(String api) {
        this.api = api;
    }

    public void checkGameActivity(Activity activity) {
        // Null and finishing activities share one message, prefixed by api.
        if (activity == null || activity.isFinishing()) {
            STSSAggLog.eLog(TAG, api + ": 游戏Activity为空或已销毁");
        }
    }

    public void checkPermission() {
        PackageInfo info = getPackageInfo(PackageManager.GET_PERMISSIONS);
        // Missing package info or a missing permission list is treated as an empty list, so both
        // network permissions are then reported as missing.
        List<String> requested = info == null || info.requestedPermissions == null
                ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (!requested.contains(permission)) {
                STSSAggLog.eLog(TAG, "AndroidManifest.xml 缺少权限: " + permission);
            }
        }
    }

    public void checkActivitys() {
        PackageInfo info = getPackageInfo(PackageManager.GET_ACTIVITIES);
        // Without activity info nothing can be checked, and getPackageInfo has already logged any
        // failure.
        if (info == null || info.activities == null) {
            return;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                // Loading the class by name is the test: a manifest entry with no class behind it
                // throws ClassNotFoundException.
                Class.forName(activity.name);
            } catch (ClassNotFoundException e) {
                STSSAggLog.eLog(TAG, "AndroidManifest.xml 声明的Activity不存在: " + activity.name);
            }
        }
    }

    private PackageInfo getPackageInfo(int flags) {
        try {
            // Needs STSSAggSdk's application to be set. Any failure, including a null context, is
            // logged and returns null.
            Context context = STSSAggSdk.getInstance().getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, "getPackageInfo: " + e);
            return null;
        }
    }
}
