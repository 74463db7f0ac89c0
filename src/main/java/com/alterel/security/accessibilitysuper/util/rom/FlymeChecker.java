/*
 * Tells whether the ROM is Meizu's Flyme; the permission guides call it in their Meizu branch.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.os.Build;

public class FlymeChecker {

    /**
     * Flyme names itself in the build display id, e.g. "Flyme 6.3.0.0A". The brand check is
     * VendorChecker.isMeizu, which the callers test beside this one.
     */
    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
