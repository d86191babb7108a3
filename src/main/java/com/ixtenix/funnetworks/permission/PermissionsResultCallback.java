/*
 * Receives one Permission and whether it was granted.
 */
package com.ixtenix.funnetworks.permission;

public interface PermissionsResultCallback {

    void onPermissionsResult(Permission permission, boolean granted);
}
