// Stand-in for XXPermissions (com.hjq.permissions): the library is not served by any registry
// here. The result of XXPermissions.request(...).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions now granted; allGranted is true when every requested one is. */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions still denied; doNotAskAgain is true when the system will no longer ask for
     * at least one of them (only the settings page can grant it).
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
