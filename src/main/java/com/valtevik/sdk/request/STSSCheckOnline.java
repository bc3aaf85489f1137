/*
 * Checks on a background thread whether the current session token is still accepted, posting the
 * stored token to the online URL. A refused answer is shown as a toast and reported to the game on
 * the main thread.
 */
package com.valtevik.sdk.request;

import android.widget.Toast;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.http.HttpParamsUtils;
import com.valtevik.sdk.verify.STSSUToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether the session is still valid; a refusal logs the user out.
 */
public class STSSCheckOnline {

    public static void checkOnline() {
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        // With no token there is no session to check, so no request is sent.
        if (token == null) {
            return;
        }
        final String url = STSSAggSdk.getInstance().getURL("qnAgg_url_online");
        final Map<String, String> fields = new HashMap<>();
        fields.put("token", token.getToken());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = HttpParamsUtils.post(url, fields);
                // A missing or unparseable answer counts as still online; only a reply whose code
                // is not 1 ends the session.
                if (answer == null || answer.optInt("code") == 1) {
                    return;
                }
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = answer.optString("msg");
                        Toast.makeText(STSSAggSdk.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
                        STSSAggSdk.getInstance().onResult(8, msg);
                        STSSAggSdk.getInstance().onLogout();
                    }
                });
            }
        }).start();
    }
}
