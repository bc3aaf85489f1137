/*
 * Builds signed request parameters and reads the server's JSON answers. post merges the common
 * parameters with the call's fields, signs the result and sends it; getData extracts the payload
 * of an accepted answer.
 */
package com.valtevik.sdk.utils.http;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.utils.STSSAggJsonUtils;
import com.valtevik.sdk.verify.STSSUToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsUtils {

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "1");
        STSSUToken token = STSSAggSdk.getInstance().getUToken();
        if (token != null) {
            // Added only when a token exists, so requests made without one carry only os besides
            // their own fields.
            params.put("game_uid", token.getGame_uid());
        }
        return params;
    }

    public static String getRequestSign(Map<String, String> map) {
        return STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMap(map));
    }

    /**
     * Posts common params, the fields and the sign; the server's answer, or null when there is none.
     */
    public static JSONObject post(String url, Map<String, String> fields) {
        Map<String, String> params = getCommonParams();
        // Fields are merged after the common parameters, so a field with the same key, such as os,
        // replaces the common value.
        params.putAll(fields);
        // The sign covers every parameter present at this point and is added last, so it never
        // signs itself.
        params.put("sign", getRequestSign(params));
        String answer = STSSAggHttpUtils.httpPost(url, params);
        try {
            return answer == null ? null : new JSONObject(answer);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The answer's data when the server accepted the request (code 1), else null.
     */
    public static JSONObject getData(JSONObject answer) {
        // optInt gives 0 for a missing code, and optJSONObject gives null when data is absent or
        // is not an object.
        return answer != null && answer.optInt("code") == 1 ? answer.optJSONObject("data") : null;
    }
}
