/*
 * Checks five Build fields in turn for fixed marker strings and returns true on the first match,
 * skipping any null field. Only the display string is upper-cased and the manufacturer compared
 * ignoring case; the model, device and product checks are case-sensitive substring tests.
 */
package com.cm.reminder.device;

import android.os.Build;

public class MiuiChecker {

    public static boolean isMiui() {
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) {
            return true;
        } else if (Build.MODEL != null && Build.MODEL.contains("MI-ONE")) {
            return true;
        } else if (Build.DEVICE != null && Build.DEVICE.contains("mione")) {
            return true;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            return true;
        } else if (Build.PRODUCT != null && Build.PRODUCT.contains("mione")) {
            return true;
        } else {
            return false;
        }
    }
}
