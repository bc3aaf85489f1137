/*
 * Lets application proxies receive the host application's attach, create and configuration-change
 * events as plain method calls.
 */
package com.valtevik.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Implemented by the game's application proxies named in the manifest's meta-data.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);
}
