/*
 * Fetches the address map in the background, then on the main thread stores it and reports init
 * success or failure to the game.
 */
package com.valtevik.sdk.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.http.HttpParamsUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches the server's address map; its result is one of the two init results.
 */
public class DomainConfigTask extends AsyncTask<Void, Void, Map<String, String>> {

    @Override
    protected Map<String, String> doInBackground(Void... voids) {
        Map<String, String> addressMap = new HashMap<>();
        String url = STSSAggSdk.getInstance().getURL("qnAgg_url_domain");
        // With no domain URL configured there is nothing to fetch. The empty map still counts as
        // success but leaves the current addresses in place.
        if (TextUtils.isEmpty(url)) {
            return addressMap;
        }
        JSONObject data = HttpParamsUtils.getData(HttpParamsUtils.post(url, new HashMap<String, String>()));
        // Null here, unlike the empty map, makes onPostExecute report init failure.
        if (data == null) {
            return null;
        }
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns non-string values into text, so a numeric entry such as 80 is stored
            // as "80".
            addressMap.put(key, data.optString(key));
        }
        return addressMap;
    }

    @Override
    protected void onPostExecute(Map<String, String> addressMap) {
        if (addressMap != null && !addressMap.isEmpty()) {
            STSSAggSdk.getInstance().setAddressMap(addressMap);
        }
        STSSAggSdk.getInstance().onInitResult(new InitResult(addressMap != null));
    }
}
