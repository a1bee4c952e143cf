/*
 * Stand-in for the AskPermission library, which no package registry serves: the handle passed to
 * ErrorCallback. No caller uses a member of it.
 */
package com.kishan.askpermission;

public interface PermissionInterface {
}
