/*
 * Performs a blocking JSON POST with ten-second connect and read timeouts and returns the raw
 * response body, so callers run it off the main thread.
 */
package com.valtevik.sdk.utils.http;

import com.valtevik.sdk.utils.STSSAggJsonUtils;
import com.valtevik.sdk.utils.STSSAggLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public class STSSAggHttpUtils {

    /**
     * POSTs the map as JSON; the body of the answer, or null when the request fails.
     */
    public static String httpPost(String url, Map<String, String> map) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                // STSSAggJsonUtils.map2string serialises the map, which is written as UTF-8 to
                // match the declared content type.
                out.write(STSSAggJsonUtils.map2string(map).getBytes("UTF-8"));
            }
            try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
                // The \A delimiter makes the whole stream a single token. An empty body makes next
                // throw, and the catch turns that into null, as it does when an HTTP error status
                // makes getInputStream throw.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            STSSAggLog.eLog("STSSAggHttpUtils", "httpPost " + url + " failed: " + e);
            return null;
        }
    }
}
