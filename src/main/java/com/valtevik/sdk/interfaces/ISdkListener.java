/*
 * The game's view of aggregator outcomes. For example, STSSCheckOnline reports a refused session
 * as onResult code 8, followed by onLogout.
 */
package com.valtevik.sdk.interfaces;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * Implemented by the game to receive the aggregator's results.
 */
public interface ISdkListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLogout();

    void onAuthResult(STSSUToken token);

    void onPayResult(PayResult result);

    void onExitResult();
}
