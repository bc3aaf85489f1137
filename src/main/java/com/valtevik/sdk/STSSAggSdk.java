/*
 * Central singleton that ties the application lifecycle, one-time initialization and channel
 * results to registered listeners. The Application subclass calls onAppAttachBaseContext and then
 * appCreate. These load plugin parameters, build proxy application listeners from manifest
 * meta-data and start the nightly online check. init(activity) then handles permissions and calls
 * initSDK on the main thread. Channel adapters report back through the on*Result, onResult and
 * onLogout methods, each fanning out to the ISdkListener list; login state is the mTokenData
 * token, set only by a successful auth result and cleared on logout.
 */
package com.valtevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.interfaces.IApplicationListener;
import com.valtevik.sdk.interfaces.ISdkListener;
import com.valtevik.sdk.request.STSSCheckOnline;
import com.valtevik.sdk.request.STSSLoginVerify;
import com.valtevik.sdk.request.STSSNotice;
import com.valtevik.sdk.task.DomainConfigTask;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.utils.STSSAggLog;
import com.valtevik.sdk.utils.STSSSPUtils;
import com.valtevik.sdk.utils.oaid.DeviceIdentifier;
import com.valtevik.sdk.utils.permission.PermissionCallback;
import com.valtevik.sdk.utils.permission.PermissionHelper;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class STSSAggSdk {

    private static final String APP_PROXY_NAME = "stss_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "stss_Game_Application";
    private static final String DEFAULT_PKG_NAME = "com.valtevik.sdk";
    private static STSSAggSdk instance;
    // 网址配置 map
    private Map<String, String> mAddressMap = new HashMap<>();
    /**
     * Set only by a successful onAuthResult and cleared by onLogout; isLogin() reads it.
     */
    public STSSUToken mTokenData = null;
    /**
     * Null and duplicate entries are refused, and the list stops accepting entries once init has
     * finished.
     */
    private final List<ISdkListener> listeners = new ArrayList<>();
    private Application mApplication;
    private Activity mContext;
    private Bundle metaData;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt from meta-data on each onAppAttachBaseContext and driven by the application hooks.
     */
    private final List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    public InitResult initResult;
    /**
     * Set only by the second and later onInitResult calls; after that, setSDKListener and init
     * return at once.
     */
    public boolean isInitFinish = false;
    public boolean isUpdate = true;
    public boolean isLogin = false;

    public boolean logcat = false;

    private STSSAggSdk() {

    }

    public static STSSAggSdk getInstance() {
        if (instance == null) {
            instance = new STSSAggSdk();
        }
        return instance;
    }

    /**
     * Reads SubId from manifest meta-data through the stored application. A missing or empty value
     * gives 0, and a non-numeric one throws NumberFormatException.
     */
    public int getSubId() {
        String subId = SDKTools.getMetaData(getApplication(),"SubId");
        if(TextUtils.isEmpty(subId)){
            return 0;
        }
        return Integer.parseInt(subId);
    }

    /**
     * Posts to the main looper, so the runnable runs on a later pass of the main thread even when
     * called from that thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (mContext != null) {
                mContext.runOnUiThread(runnable);
            }
        }
    }

    /**
     * True when the plugin params carry an auth URL or getURL finds one under "qnAgg_url_auth";
     * this gates login verification in onLoginResult.
     */
    public boolean isAuth() {
        return STSSConstants.sdkParams.getAuthURL() != null || getURL("qnAgg_url_auth") != null;
    }

    /**
     * The lookup order is the address map, then the plugin params, then application meta-data. A
     * key present in the map wins even if it maps to null.
     */
    public String getURL(String urlTag) {
        if (mAddressMap.containsKey(urlTag)) {
            return mAddressMap.get(urlTag);
        }
        if (STSSConstants.sdkParams != null && STSSConstants.sdkParams.contains(urlTag)) {
            return STSSConstants.sdkParams.getString(urlTag);
        }
        return SDKTools.getMetaData(mApplication, urlTag);
    }

    /**
     * Listeners must register before init finishes: later registrations are dropped silently, and
     * the same listener is kept only once.
     */
    public void setSDKListener(ISdkListener listener) {
        if (listener == null) {
            return;
        }
        if (this.isInitFinish) {
            return;
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Replaces the map rather than merging into it, so earlier entries disappear.
     */
    public void setAddressMap(Map<String, String> map) {
        mAddressMap = map;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Only the first application is kept; later calls are ignored.
     */
    public void setApplication(Application application) {
        if (mApplication == null) {
            mApplication = application;
        }
    }

    public STSSUToken getUToken() {
        return mTokenData;
    }

    /**
     * Logged in means a stored token with non-empty text. Otherwise a short toast is shown on
     * mContext before returning false.
     */
    public boolean isLogin() {
        STSSUToken token = getUToken();
        if(token!=null && !TextUtils.isEmpty(token.getToken())){
            return true;
        }else{
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Runs from appCreate after attachBaseContext has filled applicationListeners, giving each
     * listener its create hook.
     */
    private void onAppCreate(Application application) {
        setApplication(application);
        for (IApplicationListener lis : applicationListeners) {
            lis.onProxyCreate();
        }
    }

    /**
     * Order matters. Preferences and the application are set first, and plugin info loads before
     * sdkParams is read from it. Listeners are cleared and rebuilt before any of them gets the
     * attach call. APP_PROXY_NAME holds a comma-separated class list: for "a,,.Foo" the empty
     * entry is skipped and "a" and com.valtevik.sdk.Foo are created. A value of only commas, such
     * as ",,", splits to no entries, which shows a toast and returns before the game listener is
     * added or any attach is forwarded.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        STSSSPUtils.getInstance().init(context);
        setApplication(application);
        this.applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(context);
        STSSConstants.sdkParams = PluginFactory.getInstance().getSDKParams(context);
        metaData = SDKTools.getMetaDataBundle(context);
        STSSAggCheckUtils.getInstance().checkPermission();
        STSSAggCheckUtils.getInstance().checkActivitys();
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            if (proxyApps.length == 0) {
                Toast.makeText(application, "Application Proxy配置错误", Toast.LENGTH_SHORT).show();
                return;
            }
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    STSSAggLog.wLog("STSSAggSdk", "add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        this.applicationListeners.add(listener);
                    }
                }
            }
        }
        // The game application is added after the proxies, so it receives each forwarded hook
        // last.
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                STSSAggLog.wLog("STSSAggSdk", "add a game application listener:" + gameAppName);
                this.applicationListeners.add(listener);
            }
        }
        for (IApplicationListener lis : this.applicationListeners) {
            lis.onProxyAttachBaseContext(context);
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener lis : this.applicationListeners) {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * A class that cannot be found or instantiated gives null after its stack trace is printed,
     * and the caller skips it.
     */
    private IApplicationListener newApplicationInstance(Application application, String proxyAppName) {
        if (TextUtils.isEmpty(proxyAppName)) {
            return null;
        }

        // A leading dot is resolved against the default package, so ".Foo" becomes
        // "com.valtevik.sdk.Foo". The class needs an accessible no-argument constructor; otherwise
        // this returns null.
        String className = proxyAppName.startsWith(".") ? (DEFAULT_PKG_NAME + proxyAppName) : proxyAppName;
        try {
            Class<?> clazz = Class.forName(className);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs at most until init finishes: once the second onInitResult sets isInitFinish, later
     * calls return at once. mContext is set first because startCheckGameActivity passes it on.
     */
    public void init(final Activity context) {
        if (this.isInitFinish) {
            return;
        }
        this.mContext = context;
        // Device-identifier registration is skipped only when initOaid is 1.
        if(STSSConstants.sdkParams.getInitOaid()!=1){
            DeviceIdentifier.register(mApplication);
        }
        startCheckGameActivity();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With reqPermission 1 on API 23 or later, this requests every manifest
                // permission. It continues to initSDK when the request completes, whether or not
                // any were denied, and an empty list goes straight on.
                if (STSSConstants.sdkParams.getReqPermission() == 1 && Build.VERSION.SDK_INT >= 23) {
                    Log.i("STSSAggSdk >>> ", "使用STSSAggSdk 的权限申请功能");
                    String[] permissionList = PermissionHelper.getManifestPermissions(context);
                    if (permissionList.length<=0) {
                        initSDK();
                        return;
                    }
                    PermissionHelper.requestPermission(context, permissionList, new PermissionCallback() {
                        @Override
                        public void onComplete(List<String> grantedPermissions, List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                            initSDK();
                        }
                    });
                } else {
                    Log.i("STSSAggSdk >>> ", "渠道sdk 已有权限申请功能");
                    initSDK();
                }
            }
        });
    }

    /**
     * A timer checks the clock every minute, starting now. During the minute after midnight it
     * schedules STSSCheckOnline.checkOnline on a Handler after a random 0 to 299999 ms, spreading
     * calls over about five minutes. The Handler binds to the calling thread's looper, which is
     * the main thread when reached from appCreate.
     */
    private void checkOnline() {
        final Handler handler = new Handler();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                if (hour == 0 && minute < 1) {
                    int randomTime = new Random().nextInt(300000);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            STSSCheckOnline.checkOnline();
                        }
                    }, randomTime);
                }
            }
        }, 0, 1000 * 60);
    }

    /**
     * Starts the domain-configuration task and then loads the plugin through PluginFactory.
     */
    private void initSDK() {
        new DomainConfigTask().execute();
        PluginFactory.getInstance().loadPlugin();
    }

    /**
     * Exceptions from these checks are printed and swallowed so that init carries on.
     */
    private void startCheckGameActivity() {
        try {
            STSSAggCheckUtils.getInstance().setApiList("init");
            STSSAggCheckUtils.getInstance().checkGameActivity(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getContext() {
        return mContext;
    }

    public void onResult(int code, String msg) {
        STSSAggLog.wLog("STSSAggSdk", msg);
        for (ISdkListener listener : this.listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The first result is only stored, and nothing is notified. From the second call on,
     * isInitFinish becomes true and every listener gets the result passed in that call.
     */
    public void onInitResult(InitResult result) {
        if (this.initResult == null) {
            this.initResult = result;
            return;
        }
        this.isInitFinish = true;
        STSSAggLog.wLog("初始化回调", "初始化回调");
        for (ISdkListener listener : this.listeners) {
            listener.onInitResult(result);
        }
    }

    /**
     * Without an auth URL the result is dropped; with one, STSSLoginVerify.auth receives the map
     * on the main thread.
     */
    public void onLoginResult(final Map<String, String> result) {
        if (isAuth()) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    STSSLoginVerify.auth(result);
                }
            });
        }
    }

    /**
     * The token is cleared before listeners run, so isLogin() already reports false inside their
     * callbacks.
     */
    public void onLogout() {
        mTokenData = null;
        for (ISdkListener listener : this.listeners) {
            listener.onLogout();
        }
    }

    /**
     * A failed result leaves the previous token in place but is still passed to every listener,
     * and the notice fetch runs either way.
     */
    public void onAuthResult(STSSUToken result) {
        if (result.isSuc()) {
            this.mTokenData = result;
        }
        for (ISdkListener listener : this.listeners) {
            listener.onAuthResult(result);
        }
        STSSNotice.getNotice();
    }

    public void onPayResult(PayResult result) {
        for (ISdkListener listener : this.listeners) {
            listener.onPayResult(result);
        }
    }

    public void onExitResult() {
        for (ISdkListener listener : this.listeners) {
            listener.onExitResult();
        }
    }

    /**
     * Does nothing for a null application. Otherwise it runs the proxy create hooks, starts the
     * nightly online check and then calls closeAndroidPDialog.
     */
    @SuppressLint("NewApi")
    public void appCreate(Application proxyApplication) {
        if (proxyApplication == null) {
            Log.e("STSSAggSdk >>>>>>> ", "application 不能为空");
            return;
        }
        onAppCreate(proxyApplication);
        checkOnline();
        SDKTools.closeAndroidPDialog();
    }
}
