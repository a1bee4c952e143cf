/*
 * Stand-in for the AskPermission library, which no package registry serves: the callback for a
 * rationale or settings prompt. This stand-in shows neither, so it never calls it.
 */
package com.kishan.askpermission;

public interface ErrorCallback {
    void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode);

    void onShowSettings(PermissionInterface permissionInterface, int requestCode);
}
