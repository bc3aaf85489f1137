/*
 * Relays the host activity's lifecycle, result and permission events to whichever
 * IActivityCallback was registered last, so a channel can react to them without owning the
 * activity. The game calls the shared instance from each matching activity method. Until
 * setActivityCallback supplies a target, every event except the permission result is dropped.
 * Permission results always reach PermissionHelper first, then the registered callback.
 */
package com.valtevik.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.valtevik.sdk.interfaces.IActivityCallback;
import com.valtevik.sdk.utils.permission.PermissionHelper;

/**
 * The game forwards its activity's callbacks here; each reaches the channel's callback once one is set.
 */
public class ActivityCallBack implements IActivityCallback {
    /**
     * Created lazily on the first getInstance call; every caller then shares this one object.
     */
    private static ActivityCallBack instance;
    /**
     * Null until setActivityCallback runs. A later call replaces the earlier target, so only one
     * channel receives events.
     */
    private IActivityCallback callback;

    public static ActivityCallBack getInstance() {
        if (instance == null) {
            instance = new ActivityCallBack();
        }
        return instance;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        if (callback != null) callback.onCreate();
    }

    @Override
    public void onStart() {
        if (callback != null) callback.onStart();
    }

    @Override
    public void onPause() {
        if (callback != null) callback.onPause();
    }

    @Override
    public void onResume() {
        if (callback != null) callback.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (callback != null) callback.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        if (callback != null) callback.onStop();
    }

    @Override
    public void onDestroy() {
        if (callback != null) callback.onDestroy();
    }

    @Override
    public void onRestart() {
        if (callback != null) callback.onRestart();
    }

    @Override
    public void onBackPressed() {
        if (callback != null) callback.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (callback != null) callback.onConfigurationChanged(configuration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null) callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs even with no callback set, so permission requests made through PermissionHelper
        // still get their answers.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callback != null) callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
