/*
 * Stand-in for the ChuDian channel SDK's application class (com.bbbtgo.supersdk, not in this repo).
 */
package com.bbbtgo.supersdk.common.model;

import android.app.Application;
import android.util.Log;

public class ChudianApplication extends Application {

    public ChudianApplication(int mode) {
        Log.i("ChudianSDK", "ChudianApplication [" + mode + "]");
    }
}
