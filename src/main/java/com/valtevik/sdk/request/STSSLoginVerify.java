/*
 * Sends the channel's login fields to the auth URL on a background thread and turns the answer
 * into an STSSUToken, which is handed to the game on the main thread.
 */
package com.valtevik.sdk.request;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.constant.STSSConstants;
import com.valtevik.sdk.utils.http.HttpParamsUtils;
import com.valtevik.sdk.verify.STSSUToken;

import org.json.JSONObject;

import java.util.Map;

/**
 * Verifies the channel's login with the server.
 */
public class STSSLoginVerify {

    public static void auth(final Map<String, String> loginResult) {
        // STSSConstants.sdkParams must be set before this call. An AuthURL in the developer config
        // takes precedence over the qnAgg_url_auth address.
        String authURL = STSSConstants.sdkParams.getAuthURL();
        final String url = authURL != null ? authURL : STSSAggSdk.getInstance().getURL("qnAgg_url_auth");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = HttpParamsUtils.getData(HttpParamsUtils.post(url, loginResult));
                // Any failure, whether network, parsing or a code other than 1, yields a token
                // whose first flag is false, with a null uid and token.
                final STSSUToken token = data == null ? new STSSUToken(false, null, null)
                        : new STSSUToken(true, data.optString("game_uid"), data.optString("token"));
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        STSSAggSdk.getInstance().onAuthResult(token);
                    }
                });
            }
        }).start();
    }
}
