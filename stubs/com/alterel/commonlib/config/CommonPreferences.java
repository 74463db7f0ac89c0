/*
 * Stand-in for the maker's common library: the one SharedPreferences store behind
 * CommonPreferences, ConfigManager, CommonPref and PrefUtils.
 */
package com.alterel.commonlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.commonlib.BaseApplication;

public class CommonPreferences {

    private static final CommonPreferences INSTANCE = new CommonPreferences();

    public static CommonPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
