package com.cm.reminder.asr.helper;

/**
 * Older name of Logger: LogUtil.log and LogUtil.formatTime are Logger's, under the same switch.
 */
public class LogUtil extends Logger {
}
