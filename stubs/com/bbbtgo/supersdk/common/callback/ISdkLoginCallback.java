/*
 * Stand-in for the ChuDian channel SDK's login callback (com.bbbtgo.supersdk, not in this repo).
 */
package com.bbbtgo.supersdk.common.callback;

import android.os.Bundle;

public interface ISdkLoginCallback {
    void onLoginSuccess(String uid, String token, Bundle extra);

    void onLoginFailed(String msg);
}
