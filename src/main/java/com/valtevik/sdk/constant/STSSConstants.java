/*
 * Holds the developer config that STSSLoginVerify.auth and PluginFactory.loadPlugin read; it is
 * null until assigned.
 */
package com.valtevik.sdk.constant;

import com.valtevik.sdk.SDKParams;

public class STSSConstants {
    public static SDKParams sdkParams;
}
