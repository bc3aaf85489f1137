/*
 * Logging wrapper: debug output depends on STSSAggSdk's logcat flag, while warnings and errors
 * always print.
 */
package com.valtevik.sdk.utils;

import android.util.Log;

import com.valtevik.sdk.STSSAggSdk;

public class STSSAggLog {

    public static void dLog(String tag, String msg) {
        if (STSSAggSdk.getInstance().logcat) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void wLog(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void eLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
