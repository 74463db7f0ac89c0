/*
 * Process-wide singleton that holds the host's ReminderConfig, supplies a context, a notification
 * icon and a calendar intent, and runs posted work on one background HandlerThread that starts
 * lazily. init needs a non-null config because setup dereferences it. Before init, getIconRes
 * falls back to a default drawable and isEnabled returns false.
 */
package com.cm.reminder.executor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alterel.commonlib.BaseApplication;
import com.cm.reminder.R;
import com.cm.reminder.asr.AsrManager;
import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.notification.AlarmScheduler;

public class ReminderManager {

    static ReminderManager instance;

    public static ReminderManager getInstance() {
        if (instance == null) {
            synchronized (ReminderManager.class) {
                if (instance == null) {
                    instance = new ReminderManager();
                }
            }
        }
        return instance;
    }

    private ReminderConfig config;
    private Handler handler = null;
    private HandlerThread handlerThread;

    public static void init(ReminderConfig config) {
        getInstance().setup(config);
    }

    public Context getContext() {
        return BaseApplication.getContext();
    }

    public int getIconRes() {
        return config == null ? R.drawable.notify_main_icon : config.getIconRes();
    }

    public Intent getCalendarIntent() {
        return CalendarActivity.createStartIntent();
    }

    /**
     * A null runnable is ignored. All tasks go to the same Handler, so they run one at a time, in
     * posting order, off the main thread.
     */
    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ensureHandler();
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        ensureHandler();
        if (handler != null) {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Synchronized so that concurrent first posts create only one thread and one Handler. The
     * thread is started before getLooper is called, because getLooper needs a running thread.
     */
    private synchronized void ensureHandler() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("xunfei.asr.reminder");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * The logging flag is set before the ASR setup, the reminder refresh and the alarm resync that
     * follow.
     */
    private void setup(ReminderConfig config) {
        this.config = config;

        Logger.enabled = this.config.isEnabled();
        AsrManager.init(getContext());

        com.cm.reminder.ReminderManager.refresh();
        AlarmScheduler.syncAll();
    }

    public boolean isEnabled() {
        return config != null ? config.isEnabled() : false;
    }

}
