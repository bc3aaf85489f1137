/*
 * Singleton over the stss_agg_sp preferences file. init must run before getString or putString;
 * otherwise they dereference a null sp.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The aggregator's own SharedPreferences file.
 */
public class STSSSPUtils {
    private static STSSSPUtils instance;
    private SharedPreferences sp;

    public static STSSSPUtils getInstance() {
        if (instance == null) {
            instance = new STSSSPUtils();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("stss_agg_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys return null, which DeviceIdentifier uses to detect that no id is stored
        // yet.
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp.edit().putString(key, value).apply();
    }
}
