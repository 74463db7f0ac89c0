package com.cm.reminder;

import com.alterel.commonlib.BaseApplication;
import com.cm.reminder.executor.ReminderConfig;
import com.cm.reminder.executor.ReminderManager;

/**
 * The application: hands the reminder library its settings (notification icon, logging off).
 */
public class ReminderApplication extends BaseApplication implements ReminderConfig {

    @Override
    public void onCreate() {
        super.onCreate();
        ReminderManager.init(this);
    }

    @Override
    public int getIconRes() {
        return R.drawable.notify_main_icon;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
