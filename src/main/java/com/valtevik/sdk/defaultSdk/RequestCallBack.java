/*
 * Single-method callback receiving a numeric result code and a message.
 */
package com.valtevik.sdk.defaultSdk;

public interface RequestCallBack {
    void onResult(int code, String msg);
}
