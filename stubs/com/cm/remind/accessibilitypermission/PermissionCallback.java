/*
 * Stand-in for the maker's permission library (com.cm.remind.accessibilitypermission), which no
 * registry serves: the answer to a PermissionHelper request.
 */
package com.cm.remind.accessibilitypermission;

public interface PermissionCallback {
    /**
     * 1 when the permission was granted, 0 otherwise.
     */
    void onPermissionResult(int result);
}
