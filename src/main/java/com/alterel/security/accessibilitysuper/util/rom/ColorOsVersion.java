/*
 * Tells which security center the ColorOS version on an OPPO device ships. ColorOS up to 2.0 has
 * com.color.safecenter, 2.1 and later com.coloros.safecenter; without a ColorOS version the old
 * com.oppo.safe is left.
 */
package com.alterel.security.accessibilitysuper.util.rom;

import android.os.SystemProperties;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorOsVersion {

    private static final String PROPERTY_COLOR_OS_VERSION = "ro.build.version.opporom";

    public static boolean isColorSafeCenterVersion() {
        double version = getVersion();
        return version > 0 && version < 2.1;
    }

    public static boolean isColorOsSafeCenterVersion() {
        return getVersion() >= 2.1;
    }

    /**
     * "V2.1" or "V3.0.0" give 2.1 and 3.0; an unset or unreadable property gives 0.
     */
    private static double getVersion() {
        try {
            String value = SystemProperties.get(PROPERTY_COLOR_OS_VERSION, "");
            Matcher matcher = Pattern.compile("(\\d+)(\\.\\d+)?").matcher(value);
            if (matcher.find()) {
                return Double.parseDouble(matcher.group());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
