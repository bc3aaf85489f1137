/*
 * Read-only view over the developer Properties, with named getters for the keys the SDK reads.
 */
package com.valtevik.sdk;

import java.util.Properties;

/**
 * Key/values of the developer config (assets/stss_developer_config.properties).
 */
public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    public String getAppKey() {
        return getString("AppKey");
    }

    public String getAuthURL() {
        return getString("AuthURL");
    }

    public int getInitOaid() {
        return getInt("InitOaid");
    }

    public int getReqPermission() {
        return getInt("ReqPermission");
    }

    /**
     * A missing key gives 0. Surrounding spaces are trimmed, so " 1 " reads as 1, while a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private int getInt(String key) {
        return contains(key) ? Integer.parseInt(getString(key).trim()) : 0;
    }
}
