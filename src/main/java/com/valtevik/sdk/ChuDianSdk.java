/*
 * Channel adapter that maps the aggregate SDK's calls onto the ChudianSDK library and reports the
 * outcomes back through STSSAggSdk. setSDKListener registers the channel's account-switch and
 * logout callbacks. It also forwards each activity lifecycle event to the library with the current
 * activity. login and pay first check the network, then build channel requests from aggregate
 * data; a successful login is handed on as a uid/token map for verification. Role data from
 * submitExtraData is kept in one shared bean that exit later passes to the library, so exit sends
 * whichever role was last reported.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.interfaces.IActivityCallback;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggLog;

import java.util.HashMap;
import java.util.Map;

public class ChuDianSdk extends STSSAggChannelSdk {
    private static final String TAG = "ChuDian Sdk";
    /**
     * Filled field by field in submitExtraData and reused by exit; if exit runs before any report,
     * the library receives a bean with none of these fields set by this class.
     */
    private final RoleInfoBean mRoleInfo = new RoleInfoBean();

    /**
     * Creates the adapter lazily into the shared instance field, so later calls, ChuDianPay's
     * constructor among them, get the same object.
     */
    public static STSSAggChannelSdk getInstance() {
        if (instance == null) {
            instance = new ChuDianSdk();
        }
        return instance;
    }

    /**
     * Does no channel setup itself: it reports code 1 and a successful InitResult at once. In
     * STSSAggSdk.onInitResult the first InitResult is only recorded, so listeners are not told
     * about init by this call alone.
     */
    @Override
    public void initSDK(Activity activity, SDKParams sdkParams) {
        STSSAggLog.dLog(TAG, "initSDK();");
        STSSAggSdk.getInstance().onResult(1, "ChuDian Sdk init success");
        STSSAggSdk.getInstance().onInitResult(new InitResult(true));
    }

    /**
     * Account switching and logout are reported the same way: code 8, then STSSAggSdk.onLogout.
     * That call clears the stored token before listeners hear of it.
     */
    @Override
    public void setSDKListener() {
        ChudianSDK.setStateChangeCallback(new ISdkStateChangeCallback() {
            @Override
            public void onSwitchAccount(String uid, String token) {
                //切换账号退出游戏
                STSSAggSdk.getInstance().onResult(8, "ChuDian Sdk logout success");
                STSSAggSdk.getInstance().onLogout();
            }

            @Override
            public void onLogout() {
                //直接退出游戏
                STSSAggSdk.getInstance().onResult(8, "ChuDian Sdk logout success");
                STSSAggSdk.getInstance().onLogout();
                STSSAggLog.wLog(TAG, "ChuDian Sdk logout success");
            }
        });
        // Each lifecycle hook passes mActivity, the adapter's current activity, rather than an
        // activity from the callback. Configuration changes are only logged, and permission
        // results are ignored.
        ActivityCallBack.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onCreate");
                ChudianSDK.onActivityCreate(mActivity);
            }

            @Override
            public void onStart() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onStart");
                ChudianSDK.onActivityStart(mActivity);
            }

            @Override
            public void onPause() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onPause");
                ChudianSDK.onActivityPause(mActivity);
            }

            @Override
            public void onResume() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onResume");
                ChudianSDK.onActivityResume(mActivity);
            }

            @Override
            public void onNewIntent(Intent intent) {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onNewIntent");
                ChudianSDK.onActivityNewIntent(mActivity, intent);
            }

            @Override
            public void onStop() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onStop");
                ChudianSDK.onActivityStop(mActivity);
            }

            @Override
            public void onDestroy() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onDestroy");
                ChudianSDK.onActivityDestroy(mActivity);
            }

            @Override
            public void onRestart() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onRestart");
                ChudianSDK.onActivityRestart(mActivity);
            }

            @Override
            public void onBackPressed() {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onBackPressed");
                ChudianSDK.onActivityBackPressed(mActivity);
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onConfigurationChanged");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                STSSAggLog.wLog(TAG, "ChuDian Sdk onActivityResult");
                ChudianSDK.onActivityResult(mActivity, requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }

    /**
     * When offline, the call stops with code 0 and the channel login never opens.
     */
    @Override
    public void login() {
        STSSAggLog.wLog(TAG, "login start");
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            Log.e(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        ChudianSDK.login(mActivity, new ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(final String uid, final String token, Bundle extra) {

                STSSAggSdk.getInstance().onResult(4, "ChuDian Sdk login success");
                // The channel uid goes in under both "uid" and "userid", beside "token".
                // STSSAggSdk.onLoginResult passes this map to login verification only when an auth
                // URL is configured.
                Map<String, String> loginResult = new HashMap<String, String>() {
                    {
                        put("uid", uid);
                        put("userid", uid);
                        put("token", token);
                    }
                };
                STSSAggSdk.getInstance().onLoginResult(loginResult);
            }

            // A failure is reported as code 5 carrying the channel's own message.
            @Override
            public void onLoginFailed(String msg) {
                STSSAggSdk.getInstance().onResult(5, msg);
            }
        });

    }

    /**
     * When offline, this returns after reporting code 0 and never calls the channel.
     */
    @Override
    public void pay(final STSSPayParams payParams) {
        STSSAggLog.wLog("pay start", "原始参数：" + payParams.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        PayInfoBean payInfo = new PayInfoBean();
        // The price string is parsed as a float, multiplied by 100 and cast to int, which
        // truncates toward zero: "6.5" becomes 650. A non-numeric price throws
        // NumberFormatException before the channel is called.
        payInfo.setPrice((int) (Float.parseFloat(payParams.getPrice()) * 100));
        payInfo.setOrderId(payParams.getOrderID());
        payInfo.setServerId(payParams.getServerId());
        payInfo.setServerName(payParams.getServerName());
        payInfo.setRoleId(payParams.getRoleId());
        payInfo.setRoleName(payParams.getRoleName());
        payInfo.setRoleLevel(payParams.getRoleLevel());
        payInfo.setProductId(payParams.getProductId());
        payInfo.setProductName(payParams.getProductName());
        // The order ID is carried in ext1 as well as in the order field.
        payInfo.setExt1(payParams.getOrderID());
        ChudianSDK.pay(mActivity, payInfo, new ISdkPayCallback() {

            @Override
            public void onPaySuccess() {
                //不处理
            }

            @Override
            public void onPayFailed(String msg) {
            }

            @Override
            public void onPayCancel() {
            }
        });
    }

    /**
     * Only asks the channel to log out; the aggregate logout is reported from the state-change
     * callbacks registered in setSDKListener, not here.
     */
    @Override
    public void logout() {
        ChudianSDK.logout(mActivity);
    }

    /**
     * Passes the role bean last filled by submitExtraData.
     */
    @Override
    public void exit() {
        ChudianSDK.exit(mActivity, mRoleInfo);
    }

    /**
     * Returns true on every path, including when offline. In that case code 0 is reported and
     * neither mRoleInfo nor the channel is updated.
     */
    @Override
    public boolean submitExtraData(STSSUserExtraData userData) {
        STSSAggLog.wLog("submitExtraData()", userData.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggLog.eLog(TAG, "请检查当前网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        // The fields are copied before setRoleInfo so that the bean exit sends matches the last
        // report. A dataType of "1" marks role creation and any other value an update; a null
        // dataType throws NullPointerException.
        mRoleInfo.setRoleId(userData.getRoleID());
        mRoleInfo.setRoleName(userData.getRoleName());
        mRoleInfo.setRoleLevel(userData.getRoleLevel());
        mRoleInfo.setServerId(userData.getServerID());
        mRoleInfo.setRolePower(userData.getPower());
        mRoleInfo.setServerName(userData.getServerName());
        /**
         * 上报角色信息
         *
         * @param role      角色信息bean
         * @param isCreate  是否创建角色(true:创建角色 false:更新角色)
         */
        ChudianSDK.setRoleInfo(mRoleInfo, userData.getDataType().equals("1"));
        return true;
    }
}
