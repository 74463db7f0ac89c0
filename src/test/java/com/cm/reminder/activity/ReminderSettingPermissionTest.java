/*
 * Checks the auto-start permission item on a phone reporting Xiaomi as its manufacturer, from both
 * places it appears. The calendar shows a permission dialog and the settings screen shows a
 * permission row only where the item applies. runGuide taps the row, walks the one-key permission
 * flow through its MIUI guide page and the ROM settings screen, and returns the flow's result to
 * the settings fragment that asked for it. The row and the dialog are then checked again on fresh
 * screens.
 */
package com.cm.reminder.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alterel.commonlib.config.CommonPreferences;
import com.alterel.security.accessibilitysuper.ui.MIUIGuideActivity;
import com.alterel.security.accessibilitysuper.ui.OneKeyPermissionActivity;
import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.calendar.view.activity.CalendarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item 68 (auto-start) from the settings row and the calendar's permission dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingPermissionTest {

    @Before
    public void setUp() throws Exception {
        // Marks the guide finished so the calendar screen builds with its guide already done.
        ReminderManager.getInstance().setGuideFinished(true);
        CommonPreferences.getInstance().putBoolean("is_need_show_guide", true);
        // Runs AsyncTask work inline on the calling thread, so its results are ready once the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void onMiuiTheRowRunsTheGuideAndAGrantEndsRowAndDialog() throws Exception {
        // The Xiaomi manufacturer is what makes the item apply; without it, as in
        // whereItemDoesNotApplyNoRowAndNoDialog, no row and no dialog appear.
        ShadowBuild.setManufacturer("Xiaomi");
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        calendar.pause().resume();
        // A pause and resume must not show the dialog a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ReminderSettingActivity settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.reminder_setting_permission);
        assertEquals(View.VISIBLE, row.getVisibility());
        ActivityController<MIUIGuideActivity> page = runGuide(settings, row, Activity.RESULT_OK);
        // A granted result hides the row on the same screen at once.
        assertEquals(View.GONE, row.getVisibility());
        // Back in front after the grant, the MIUI guide page finds nothing left and closes.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isFinishing());

        assertEquals(View.GONE, Robolectric.buildActivity(ReminderSettingActivity.class).setup().get()
                .findViewById(R.id.reminder_setting_permission).getVisibility());
        Robolectric.buildActivity(CalendarActivity.class).setup();
        // The shown-dialog count still being 1 means the new calendar screen showed no dialog
        // after the grant.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void whereItemDoesNotApplyNoRowAndNoDialog() {
        Robolectric.buildActivity(CalendarActivity.class).setup();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, Robolectric.buildActivity(ReminderSettingActivity.class).setup().get()
                .findViewById(R.id.reminder_setting_permission).getVisibility());
    }

    @Test
    public void aFlowLeftWithoutGrantKeepsTheRow() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        ReminderSettingActivity settings = Robolectric.buildActivity(ReminderSettingActivity.class).setup().get();
        View row = settings.findViewById(R.id.reminder_setting_permission);
        runGuide(settings, row, Activity.RESULT_CANCELED);
        // A cancelled ROM result leaves the row visible, both here and on a freshly built settings
        // screen.
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(ReminderSettingActivity.class).setup().get()
                .findViewById(R.id.reminder_setting_permission).getVisibility());
    }

    /**
     * Taps the row on MIUI, runs the guide until the ROM's settings screen answers, and hands the
     * guide's result back to Settings; returns the MIUI guide page that the flow opened.
     */
    private static ActivityController<MIUIGuideActivity> runGuide(ReminderSettingActivity settings, View row, int romResult) throws Exception {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row starts the one-key flow for a result from a fragment, whose request code
        // is reused below.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        Intent guide = started.intent;
        assertEquals(OneKeyPermissionActivity.class.getName(), guide.getComponent().getClassName());
        OneKeyPermissionActivity flow = Robolectric.buildActivity(OneKeyPermissionActivity.class, guide).setup().get();
        // After the ROM's screen the flow opens the MIUI guide page in front of it, and no overlay.
        Intent pageIntent = shadowOf(flow).getNextStartedActivityForResult().intent;
        assertEquals(MIUIGuideActivity.class.getName(), pageIntent.getComponent().getClassName());
        // Every window the flow added is checked, and none may be an application overlay.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(flow.getWindowManager())).getViews()) {
            assertNotEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        }
        ActivityController<MIUIGuideActivity> page = Robolectric.buildActivity(MIUIGuideActivity.class, pageIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide page stays open while the ROM screen has not answered yet.
        assertFalse(page.get().isFinishing());
        // The flow's next started intent, after the guide page, is the ROM's settings screen.
        Intent rom = shadowOf(flow).getNextStartedActivityForResult().intent;
        shadowOf(flow).receiveResult(rom, romResult, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The ROM's answer ends the flow, and its result code is what Settings receives.
        assertTrue(flow.isFinishing());
        // Robolectric keys started intents by filter, and the flow's relaunch of itself has the
        // same filter as the guide's intent: the result goes to the requesting fragment by its who.
        Fragment request = settings.getFragmentManager().findFragmentByTag("accessibility_permission_request");
        Field who = Fragment.class.getDeclaredField("mWho");
        who.setAccessible(true);
        // The result is dispatched with the fragment's internal who, using the flow's own result
        // code and no data.
        shadowOf(settings).internalCallDispatchActivityResult((String) who.get(request), started.requestCode,
                shadowOf(flow).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
