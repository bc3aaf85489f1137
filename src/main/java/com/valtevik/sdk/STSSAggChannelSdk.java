/*
 * Defines the operations every channel adapter must provide. init stores the activity and then
 * calls setSDKListener before initSDK, so the listeners exist before any channel callback can
 * fire.
 */
package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;

/**
 * Base of every channel adapter: keeps the game activity, registers the channel's listeners, then
 * initialises the channel.
 */
public abstract class STSSAggChannelSdk {
    /**
     * PluginFactory calls a public static getInstance on the channel class by reflection;
     * subclasses keep their object here.
     */
    protected static STSSAggChannelSdk instance;
    protected Activity mActivity;

    public void init(Activity activity, SDKParams sdkParams) {
        this.mActivity = activity;
        setSDKListener();
        initSDK(activity, sdkParams);
    }

    public abstract void initSDK(Activity activity, SDKParams sdkParams);

    public abstract void setSDKListener();

    public abstract void login();

    public abstract void pay(STSSPayParams payParams);

    public abstract void logout();

    public abstract void exit();

    public abstract boolean submitExtraData(STSSUserExtraData userData);
}
