/*
 * Receives the outcome of one permission request as three lists.
 */
package com.valtevik.sdk.utils.permission;

import java.util.List;

public interface PermissionCallback {
    void onComplete(List<String> grantedPermissions, List<String> deniedPermissions, List<String> alwaysDeniedPermissions);
}
