/*
 * Singleton that holds the current pay plugin. setPayPlugin must run before pay, as
 * PluginFactory.loadPlugin does it; otherwise payPlugin is still null when pay dereferences it.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.adapter.STSSAggPayAdapter;
import com.valtevik.sdk.bean.STSSPayParams;

/**
 * Hands payments on to the pay plugin that PluginFactory made.
 */
public class STSSAggPay {
    private static STSSAggPay instance;
    private STSSAggPayAdapter payPlugin;

    public static STSSAggPay getInstance() {
        if (instance == null) {
            instance = new STSSAggPay();
        }
        return instance;
    }

    public void setPayPlugin(STSSAggPayAdapter payPlugin) {
        this.payPlugin = payPlugin;
    }

    public void pay(STSSPayParams params) {
        payPlugin.pay(params);
    }
}
