/*
 * Stand-in for the ChuDian channel SDK's pay callback (com.bbbtgo.supersdk, not in this repo).
 */
package com.bbbtgo.supersdk.common.callback;

public interface ISdkPayCallback {
    void onPaySuccess();

    void onPayFailed(String msg);

    void onPayCancel();
}
