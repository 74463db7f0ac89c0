/*
 * Settings screen with a calendar-sync switch, an auto-start permission row, and guide and
 * feedback entries. onCreate reports the open and builds the views; initSyncSwitch must run before
 * initPermissionView and updateTopLayout, because both branch on whether syncLayout is hidden.
 * Turning sync on without calendar permission opens the permission screen and sets
 * pendingSyncEnable; refreshSyncState in onResume then applies the outcome with the listener
 * detached, so its setChecked calls do not fire onCheckedChanged. Leaving by the back view or
 * system back sends an exit report.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cm.remind.accessibilitypermission.PermissionHelper;
import com.cm.reminder.R;
import com.cm.reminder.executor.ReminderManager;
import com.cm.reminder.report.SettingReport;
import com.cm.reminder.system.CalendarPermission;
import com.cm.reminder.system.ui.CalendarPermissionActivity;
import com.cm.reminder.system.ui.SyncCalendarBroadcastReceiver;
import com.kyleduo.switchbutton.SwitchButton;

public class ReminderSettingActivity extends StatusBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private View syncLayout;
    private SwitchButton syncCalendarSwitch;
    /**
     * Set when the switch is turned on without calendar permission; read and cleared by the next
     * refreshSyncState.
     */
    private boolean pendingSyncEnable = false;
    private View permissionLayout;
    private View firstLine;

    /**
     * Plain start with no extras and no result requested.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReminderSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SettingReport()
                .setAction((byte) 1).send();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder_setting;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.title_setting);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.guide).setOnClickListener(this);
        syncLayout = findViewById(R.id.sync_to_calendar_layout);
        firstLine = findViewById(R.id.first_line);
        // Order matters: initPermissionView reads syncLayout's visibility, which initSyncSwitch
        // sets.
        initSyncSwitch();
        initPermissionView();
    }

    private void initSyncSwitch() {
        syncLayout = findViewById(R.id.sync_to_calendar_layout);
        syncCalendarSwitch = (SwitchButton) findViewById(R.id.sync_to_calendar);
        // On vivo the sync row and second divider are hidden and the switch is neither loaded from
        // the settings nor given a listener.
        if (isVivo()) {
            syncLayout.setVisibility(View.GONE);
            findViewById(R.id.second_line).setVisibility(View.GONE);
        } else {
            // Without calendar permission the stored sync flag is forced off, so the switch never
            // shows on without access.
            if (!CalendarPermission.hasPermission(ReminderManager.getInstance().getContext())) {
                syncCalendarSwitch.setChecked(false);
                CalendarPermission.setSyncEnabled(false);
            } else {
                syncCalendarSwitch.setChecked(CalendarPermission.isSyncEnabled());
            }
            // Attached after setChecked, so loading the initial state does not trigger
            // onCheckedChanged.
            syncCalendarSwitch.setOnCheckedChangeListener(this);
        }
    }

    private void initPermissionView() {
        permissionLayout = findViewById(R.id.reminder_setting_permission);
        if (!PermissionHelper.hasPermission(this, PermissionHelper.PERMISSION_AUTO_START)) {
            updateTopLayout();
        } else {
            permissionLayout.setOnClickListener(this);
            // With the sync row hidden, the permission row switches to the center selector
            // background.
            if (syncLayout.getVisibility() == View.GONE) {
                permissionLayout.setBackgroundResource(R.drawable.selector_reminder_setting_center);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            // Reports exit the same way onBackPressed does before closing.
            reportExit();
            finish();
        } else if (viewId == R.id.reminder_setting_permission) {
            // The result arrives in PermissionResultCallback, which calls updateTopLayout when it
            // is 1.
            PermissionHelper.requestPermission(this, PermissionHelper.PERMISSION_AUTO_START,
                    new PermissionResultCallback(this));
            new SettingReport().setAction((byte) 3).send();
        } else if (viewId == R.id.guide) {
            // A result code of 1 coming back from the guide also closes this screen in
            // onActivityResult.
            GuideActivity.startForResult(this, 1008);
            new SettingReport().setAction((byte) 4).send();
        } else if (viewId == R.id.feedback) {
            openFeedback();
            new SettingReport().setAction((byte) 5).send();
        }
    }

    private void openFeedback() {
        Intent intent = new Intent();
        // Started by class name inside this app's package, with from_type 20 as an extra.
        intent.setClassName(this, "com.alterel.feedback.FeedBackActivity");
        intent.putExtra("from_type", 20);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning result code 1, whatever the request code, also closes settings.
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = ReminderManager.getInstance().getContext();
        // With permission the switch drives sync directly: on queues a sync task, off queues a
        // clean-up task, and the stored flag follows.
        if (CalendarPermission.hasPermission(context)) {
            if (isChecked) {
                SyncCalendarBroadcastReceiver.sendSyncTask(context);
            } else {
                SyncCalendarBroadcastReceiver.sendCleanSyncTask(context);
            }
            CalendarPermission.setSyncEnabled(isChecked);
        } else {
            // Without permission the listener is detached and the flag stays off until
            // refreshSyncState sees whether permission was granted.
            pendingSyncEnable = true;
            syncCalendarSwitch.setOnCheckedChangeListener(null);
            CalendarPermission.setSyncEnabled(false);
            // refreshSyncState, run from onResume, reads the permission outcome when this screen
            // returns.
            CalendarPermissionActivity.launch(this, 41137);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the calendar permission screen.
        refreshSyncState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit report is sent after the default back handling, as with the back view.
        reportExit();
    }

    private void refreshSyncState() {
        // Detached so the setChecked calls below do not re-enter onCheckedChanged and queue sync
        // tasks.
        syncCalendarSwitch.setOnCheckedChangeListener(null);
        // Example: sync was turned on without permission, permission was granted on the permission
        // screen, then the user came back: the switch is checked, a sync task is queued and the
        // flag is saved as on.
        if (pendingSyncEnable) {
            Context context = ReminderManager.getInstance().getContext();
            if (CalendarPermission.hasPermission(context)) {
                syncCalendarSwitch.setChecked(true);
                SyncCalendarBroadcastReceiver.sendSyncTask(context);
                CalendarPermission.setSyncEnabled(true);
            } else {
                syncCalendarSwitch.setChecked(false);
                CalendarPermission.setSyncEnabled(false);
            }
            pendingSyncEnable = false;
        }
        // Permission can be revoked while away, so the switch is forced off whenever it is
        // missing; the stored flag is not changed here.
        if (!CalendarPermission.hasPermission(ReminderManager.getInstance().getContext())) {
            syncCalendarSwitch.setChecked(false);
        }
        syncCalendarSwitch.setOnCheckedChangeListener(this);
    }

    public void updateTopLayout() {
        // With the sync row hidden, the whole top block is hidden; otherwise only the permission
        // row and the second divider are.
        if (syncLayout.getVisibility() == View.GONE) {
            findViewById(R.id.top_layout).setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.GONE);
            findViewById(R.id.second_line).setVisibility(View.GONE);
        }
    }


    private void reportExit() {
        SettingReport report = new SettingReport();
        report.setAction((byte) 2).setAction2((byte) 1);
        // Status is left unset on vivo, where the sync row is hidden.
        if (!isVivo()) {
            // 1 when calendar sync is on, 2 when it is off
            report.setStatus(syncCalendarSwitch.isChecked() ?
                    (byte) 1 :
                    (byte) 2);
        }
        report.send();
    }

    public static boolean isVivo() {
        // The match ignores case, so "VIVO" and "Vivo" both count.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
