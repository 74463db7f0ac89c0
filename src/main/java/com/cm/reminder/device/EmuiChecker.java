/*
 * Reads the system property ro.build.version.emui and compares it, ignoring case, with one exact
 * version string per method; isEmuiAny is true when either matches. When the property is absent
 * the default "unkonw" is returned, which matches neither.
 */
package com.cm.reminder.device;

import android.os.SystemProperties;

public class EmuiChecker {

    private static final String PROPERTY_EMUI_VERSION = "ro.build.version.emui";

    public static boolean isEmui2() {
        String value = SystemProperties.get(PROPERTY_EMUI_VERSION,"unkonw");
        if (value.equalsIgnoreCase("EmotionUI_2.3")) {
            return true;
        }

        return false;
    }

    public static boolean isEmui3() {
        String value = SystemProperties.get(PROPERTY_EMUI_VERSION, "unkonw");
        if (value.equalsIgnoreCase("EmotionUI_3.0")) {
            return true;
        }

        return false;
    }

    public static boolean isEmuiAny() {
        return isEmui2() || isEmui3();
    }
}
