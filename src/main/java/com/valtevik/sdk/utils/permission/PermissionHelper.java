/*
 * Finds the dangerous permissions that the manifest requests, asks the user for any not yet
 * granted, and reports the result through a PermissionCallback. requestPermission either answers
 * at once or stores the activity, the callback and the already-granted list in static fields.
 * onRequestPermissionsResult is given the system's answer, completes that pending request and
 * clears the callback. Only one request can be pending at a time: a second request made before the
 * answer replaces the state of the first.
 */
package com.valtevik.sdk.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.valtevik.sdk.utils.STSSAggLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions; the answer comes back through ActivityCallBack.onRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * onRequestPermissionsResult ignores answers that carry any other request code.
     */
    private static final int REQUEST_CODE = 0x5353;
    private static Activity sActivity;
    private static PermissionCallback sCallback;
    /**
     * Holds the permissions granted before the dialog. Grants from the answer are appended to this
     * same list, so the callback sees both.
     */
    private static List<String> sGranted;

    /**
     * The dangerous permissions that the manifest requests.
     */
    public static String[] getManifestPermissions(Context context) {
        List<String> dangerous = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                try {
                    PermissionInfo info = pm.getPermissionInfo(permission, 0);
                    // Masking with PROTECTION_MASK_BASE strips the flag bits, so a dangerous
                    // permission that has extra flags still counts. Normal permissions such as
                    // INTERNET are left out.
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        dangerous.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    STSSAggLog.wLog("PermissionHelper", "unknown permission " + permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the error is logged and an empty array is
            // returned.
            STSSAggLog.eLog("PermissionHelper", "getManifestPermissions: " + e);
        }
        return dangerous.toArray(new String[0]);
    }

    public static void requestPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // When nothing needs asking, including for an empty array, the callback is answered
        // synchronously with empty denied lists and the static state is left untouched.
        if (missing.isEmpty()) {
            callback.onComplete(granted, new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        sActivity = activity;
        sCallback = callback;
        sGranted = granted;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || sCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        List<String> alwaysDenied = new ArrayList<>();
        // grantResults is read at the same index as permissions. Empty arrays leave only the
        // earlier grants and report no denials.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                sGranted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denied permission that needs no rationale is also counted as always denied, so
                // alwaysDenied is always a subset of denied.
                if (!sActivity.shouldShowRequestPermissionRationale(permissions[i])) {
                    alwaysDenied.add(permissions[i]);
                }
            }
        }
        PermissionCallback callback = sCallback;
        // Cleared before the call so the callback can start a new request without its new callback
        // being wiped, and so a repeated answer is ignored.
        sCallback = null;
        callback.onComplete(sGranted, denied, alwaysDenied);
    }
}
