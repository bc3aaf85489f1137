/*
 * Loads the plugin config and the developer config from assets, then builds the channel adapter
 * and pay plugin named in the plugin config by reflection. loadPluginInfo must run before
 * loadPlugin, which also needs STSSConstants.sdkParams and the game activity from STSSAggSdk.
 */
package com.valtevik.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.valtevik.sdk.SDKParams;
import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.adapter.STSSAggPayAdapter;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.plugin.STSSAggPay;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the two assets configs and makes the channel and pay plugins that the plugin config names.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static PluginFactory instance;
    /**
     * Empty until loadPluginInfo replaces it, so calling loadPlugin before that finds no class
     * names.
     */
    private Properties pluginInfo = new Properties();

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        pluginInfo = loadAsset(context, "stss_plugin_config.properties");
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(loadAsset(context, "stss_developer_config.properties"));
    }

    public void loadPlugin() {
        try {
            Activity activity = STSSAggSdk.getInstance().getContext();
            // The "channel" class must expose a public static getInstance(). A missing property or
            // class throws and lands in the catch below.
            STSSAggChannelSdk channel = (STSSAggChannelSdk) Class.forName(pluginInfo.getProperty("channel"))
                    .getMethod("getInstance").invoke(null);
            channel.init(activity, STSSConstants.sdkParams);
            // The pay class needs a public constructor taking an Activity. If the channel step
            // threw, this step never runs and no pay plugin is set.
            STSSAggPay.getInstance().setPayPlugin((STSSAggPayAdapter) Class.forName(pluginInfo.getProperty("pay"))
                    .getConstructor(Activity.class).newInstance(activity));
        } catch (Exception e) {
            STSSAggLog.eLog(TAG, "loadPlugin failed: " + e);
        }
    }

    private static Properties loadAsset(Context context, String name) {
        Properties properties = new Properties();
        // A missing or unreadable asset only logs a warning and yields empty Properties, so
        // SDKParams getters then return null or 0.
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(in);
        } catch (IOException e) {
            STSSAggLog.wLog(TAG, name + " not loaded: " + e);
        }
        return properties;
    }
}
