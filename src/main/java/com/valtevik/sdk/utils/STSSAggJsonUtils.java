/*
 * Helpers for request payloads: ordering a parameter map by key, building an MD5 signature over
 * "key=value&" pairs with the SDK app key appended, and converting a string map to a JSON string
 * whose values may hold nested arrays or objects.
 */
package com.valtevik.sdk.utils;

import com.valtevik.sdk.constant.STSSConstants;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STSSAggJsonUtils {

    public static Map<String, String> sortMap(Map<String, String> map) {
        // A null or empty map gives null, not an empty map, so callers must handle null.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // This is plain String ordering by UTF-16 code units, so uppercase sorts before
                // lowercase: keys "b", "a", "B" come out as "B", "a", "b". A null key throws
                // NullPointerException.
                return lhs.compareTo(rhs);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    public static String reqDataMD5(Map<String, String> data) {
        Set<String> keys = data.keySet();
        StringBuilder signString = new StringBuilder();
        // Pairs follow the map's own iteration order, so the same data gives the same signature
        // only when the map is ordered, for example one from sortMap. {a=1, b=2} becomes
        // "a=1&b=2&key=" followed by the app key. A null value is written as "null".
        for (String key : keys) {
            signString.append(key).append("=").append(data.get(key)).append("&");
        }
        signString.append("key=");
        // the app key itself is kept out of the log
        STSSAggLog.dLog(STSSAggJsonUtils.class.toString(), "签名原串：" + signString + "***");
        signString.append(STSSConstants.sdkParams.getAppKey());
        // The digest is lowercased so the result does not depend on the case EncryptUtils.md5
        // returns.
        return EncryptUtils.md5(signString.toString()).toLowerCase();
    }

    /**
     * Map<String,String> 转 JSON<br>
     * 子json支持：子json中要包含[]或{}
     **/
    public static String map2string(Map<String, String> dataMaps) {
        JSONObject json = new JSONObject();
        for (String key : dataMaps.keySet()) {
            String value = dataMaps.get(key);
            // Null values are dropped, so the key is absent from the JSON instead of being present
            // as null.
            if (value == null) {
                continue;
            }
            // Finding both brackets only selects which parse to try. Text such as "[x" has no "]"
            // and stays a string, and a value that fails to parse also falls back to a plain
            // string.
            if (value.contains("[") && value.contains("]")) {
                try {
                    json.put(key, new JSONArray(value));
                } catch (JSONException e) {
                    putString(json, key, value);
                }
            } else if (value.contains("{") && value.contains("}")) {
                try {
                    json.put(key, new JSONObject(value));
                } catch (JSONException e) {
                    putString(json, key, value);
                }
            } else {
                putString(json, key, value);
            }
        }
        return json.toString();
    }

    /** Puts the value as a plain string; also for a value that only looks like JSON. */
    private static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
