/*
 * Pay plugin that PluginFactory builds through this Activity constructor; pay passes the
 * parameters on to mChannelSdk unchanged.
 */
package com.valtevik.sdk.adapter;

import android.app.Activity;

import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.bean.STSSPayParams;

public class STSSAggPayAdapter {
    protected STSSAggChannelSdk mChannelSdk;

    public STSSAggPayAdapter(Activity context) {
    }

    public void pay(STSSPayParams params) {
        mChannelSdk.pay(params);
    }
}
