/*
 * Stand-in for the ChuDian channel SDK (com.bbbtgo.supersdk, a sign-in and billing service not in this repo).
 * It logs each call with what it received under the tag "ChudianSDK". login answers success with a uid and
 * token it makes per login, pay answers unpaid, logout fires the state callback's onLogout() as the channel does.
 */
package com.bbbtgo.supersdk.common.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;

import java.util.Arrays;
import java.util.UUID;

public class ChudianSDK {
    private static ISdkStateChangeCallback stateChangeCallback;
    private static int logins;
    /** Set by a test only: the next login fails with this message. */
    public static String nextLoginFailure;

    private static void log(String call, Object... received) {
        Log.i("ChudianSDK", call + " " + Arrays.toString(received));
    }

    public static void setStateChangeCallback(ISdkStateChangeCallback callback) {
        log("setStateChangeCallback", callback);
        stateChangeCallback = callback;
    }

    public static void login(Activity activity, ISdkLoginCallback callback) {
        log("login", activity);
        if (nextLoginFailure != null) {
            String msg = nextLoginFailure;
            nextLoginFailure = null;
            callback.onLoginFailed(msg);
            return;
        }
        logins++;
        callback.onLoginSuccess("cd_uid_" + logins, UUID.randomUUID().toString(), new Bundle());
    }

    public static void pay(Activity activity, PayInfoBean payInfo, ISdkPayCallback callback) {
        log("pay", activity, payInfo);
        callback.onPayFailed("unpaid");
    }

    public static void logout(Activity activity) {
        log("logout", activity);
        if (stateChangeCallback != null) {
            stateChangeCallback.onLogout();
        }
    }

    public static void exit(Activity activity, RoleInfoBean role) {
        log("exit", activity, role);
    }

    public static void setRoleInfo(RoleInfoBean role, boolean isCreate) {
        log("setRoleInfo", role, isCreate);
    }

    public static void onActivityCreate(Activity activity) {
        log("onActivityCreate", activity);
    }

    public static void onActivityStart(Activity activity) {
        log("onActivityStart", activity);
    }

    public static void onActivityPause(Activity activity) {
        log("onActivityPause", activity);
    }

    public static void onActivityResume(Activity activity) {
        log("onActivityResume", activity);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        log("onActivityNewIntent", activity, intent);
    }

    public static void onActivityStop(Activity activity) {
        log("onActivityStop", activity);
    }

    public static void onActivityDestroy(Activity activity) {
        log("onActivityDestroy", activity);
    }

    public static void onActivityRestart(Activity activity) {
        log("onActivityRestart", activity);
    }

    public static void onActivityBackPressed(Activity activity) {
        log("onActivityBackPressed", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }
}
