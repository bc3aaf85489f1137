/*
 * Fetches the notice on a background thread. When the server's data has a content field, it shows
 * that content with its title in a dialog on the game activity.
 */
package com.valtevik.sdk.request;

import android.app.AlertDialog;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.http.HttpParamsUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Shows the server's notice, if it has one, on the game activity.
 */
public class STSSNotice {

    public static void getNotice() {
        final String url = STSSAggSdk.getInstance().getURL("qnAgg_url_notice");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = HttpParamsUtils.getData(HttpParamsUtils.post(url, new HashMap<String, String>()));
                // No answer, a rejected request, or data without content shows nothing. A missing
                // title makes optString return an empty title.
                if (data == null || !data.has("content")) {
                    return;
                }
                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built inside runOnMainThread because dialogs are UI work. The button
                        // passes no listener, so pressing it only dismisses the dialog.
                        new AlertDialog.Builder(STSSAggSdk.getInstance().getContext())
                                .setTitle(data.optString("title"))
                                .setMessage(data.optString("content"))
                                .setPositiveButton("确定", null)
                                .show();
                    }
                });
            }
        }).start();
    }
}
