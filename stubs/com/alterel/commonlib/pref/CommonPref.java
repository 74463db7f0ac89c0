/*
 * Stand-in for the maker's common library: long values, kept in the CommonPreferences store.
 */
package com.alterel.commonlib.pref;

import com.alterel.commonlib.config.CommonPreferences;

public class CommonPref {

    private static final CommonPref INSTANCE = new CommonPref();

    public static CommonPref getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long defValue) {
        return CommonPreferences.getInstance().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        CommonPreferences.getInstance().putLong(key, value);
    }
}
