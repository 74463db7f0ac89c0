/*
 * Identifies the device vendor from Build fields and the ro.product.brand system property. isMeizu
 * lower-cases Build.BRAND for a substring test, while isLge accepts an exact, case-insensitive
 * match on either the manufacturer or the brand property.
 */
package com.cm.reminder.device;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

public class VendorChecker {

    public static boolean isMeizu() {
        String brand = Build.BRAND;
        if (brand.toLowerCase().contains("meizu")) {
            return true;
        }

        return false;
    }

    public static boolean isLge() {
        String brand = getBrand();
        // && binds tighter than ||, so each side pairs its own emptiness check with its
        // comparison.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equalsIgnoreCase("lge")
                || !TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("lge")) {
            return true;
        }

        return false;
    }


    public static String getBrand() {
        String brand = "";
        try {
            // If reading the property throws, the empty string stays, which isLge treats as no
            // match through TextUtils.isEmpty.
            brand = SystemProperties.get("ro.product.brand", "unknown");
        } catch (Exception e) {

        }
        return brand;
    }
}
