/*
 * Tells whether the device is an OPPO one.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.os.Build;

import com.cm.reminder.device.VendorChecker;

public class OppoChecker {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(VendorChecker.getBrand());
    }
}
