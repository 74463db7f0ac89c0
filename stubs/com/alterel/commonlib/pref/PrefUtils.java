/*
 * Stand-in for the maker's common library: boolean flags, kept in the CommonPreferences store.
 */
package com.alterel.commonlib.pref;

import com.alterel.commonlib.config.CommonPreferences;

public class PrefUtils {

    private static final PrefUtils INSTANCE = new PrefUtils();

    public static PrefUtils getInstance() {
        return INSTANCE;
    }

    public void setBool(String key, boolean value) {
        CommonPreferences.getInstance().putBoolean(key, value);
    }
}
