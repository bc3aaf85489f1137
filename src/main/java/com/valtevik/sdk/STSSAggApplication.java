/*
 * Application subclass that lets the channel's base application run first in each hook. It then
 * forwards attachBaseContext, onCreate and configuration changes to STSSAggSdk. attachBaseContext
 * is where plugin parameters and proxy listeners are set up, so appCreate depends on it having run
 * first.
 */
package com.valtevik.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.bbbtgo.supersdk.common.model.ChudianApplication;

public class STSSAggApplication extends ChudianApplication {
    public STSSAggApplication() {
        super(0);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        STSSAggSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        STSSAggSdk.getInstance().appCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        STSSAggSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
