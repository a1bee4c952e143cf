/*
 * Stand-in for the AskPermission library, which no package registry serves: the callback that
 * hears whether the asked permissions were granted.
 */
package com.kishan.askpermission;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}
