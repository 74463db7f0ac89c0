/*
 * Stand-in for the maker's common library: configuration flags, kept in the CommonPreferences store.
 */
package com.alterel.commonlib.config;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return CommonPreferences.getInstance().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        CommonPreferences.getInstance().putBoolean(key, value);
    }
}
