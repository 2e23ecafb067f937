// Stand-in for XXPermissions (com.hjq.permissions): the library is not served by any registry
// here. The permission names the app uses.
package com.hjq.permissions;

public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {}
}
