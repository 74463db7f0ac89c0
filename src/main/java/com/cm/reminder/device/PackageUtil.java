/*
 * Reports whether a package is installed by asking PackageManager for its info. A null context or
 * name returns false at once, and any exception from the lookup, such as the one thrown for an
 * unknown package, also yields false.
 */
package com.cm.reminder.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context == null || packageName == null) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (Exception ex) {
            installed = false;
        }

        return installed;
    }
}
