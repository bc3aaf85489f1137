/*
 * Stand-in for the ChuDian channel SDK's account state callback (com.bbbtgo.supersdk, not in this repo).
 */
package com.bbbtgo.supersdk.common.callback;

public interface ISdkStateChangeCallback {
    void onSwitchAccount(String uid, String token);

    void onLogout();
}
