/*
 * Host-supplied icon resource and enabled flag, read by ReminderManager.
 */
package com.cm.reminder.executor;

public interface ReminderConfig {
    int getIconRes();
    boolean isEnabled();
}
