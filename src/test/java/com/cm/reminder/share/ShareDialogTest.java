/*
 * Robolectric tests that drive the ShareDialog singleton on a plain Activity, using a reminder
 * created at noon today. Each test opens either the general share dialog or the finish dialog,
 * clicks views, then runs the main looper. It then checks the toasts, the started intents, the
 * files in the public Pictures folder, and the singleton's dialog and imagePath fields. The looper
 * has to run after every action, because the dialog's work and the replayed activity results only
 * happen once it drains. tearDown dismisses whatever dialog the singleton still holds, so each
 * test starts with none open.
 */
package com.cm.reminder.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.model.Reminder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    private Application app;
    private Activity activity;
    private Reminder reminder;
    private long noon;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the hour is set, so the minutes and seconds keep the current time's values; noon
        // therefore means 12 o'clock plus the current minutes of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        noon = calendar.getTimeInMillis();
        // createReminder returns a long id, which is cast to int so that getReminder can fetch the
        // stored object; the title "跑步" is what the general dialog's title is checked against.
        reminder = ReminderManager.getInstance().getReminder(
                (int) ReminderManager.getInstance().createReminder("跑步", "慢跑三公里", 1, 1, noon));
    }

    @After
    public void tearDown() {
        // ShareDialog is a process-wide singleton holding the open dialog.
        if (ShareDialog.getInstance().dialog != null) {
            ShareDialog.getInstance().dialog.dismiss();
        }
        // Running the looper after dismiss lets the dismissal finish before the next test opens
        // its own dialog.
        idle();
    }

    /**
     * Work posted by the dialog, the clicks and the activity results only runs when this drains
     * the main looper's queue, so every action below is followed by a call to it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The from value is passed straight through: 1 hides the Add button and 2 shows it, as the Add
     * test checks. The decor view is returned so that findViewById reaches the dialog's layout
     * rather than the activity's.
     */
    private View open(int from) {
        ShareDialog.getInstance().showGeneralDialog(reminder, activity, from);
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void install(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signature};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * listFiles gives null when the folder doesn't exist, so an empty array stands in and the
     * count checks read 0 before anything has been saved.
     */
    private File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Clicks a dialog button, drains the looper, then reads the newest toast, which is how the
     * not-installed messages are checked.
     */
    private String clickForToast(View root, int id) {
        root.findViewById(id).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void longPressSavesTheCardAsPngAfterTheStoragePermission() throws Exception {
        View root = open(1);
        assertEquals("跑步" + activity.getString(R.string.share_on_going),
                ((TextView) root.findViewById(R.id.dialog_reminder_share_general_title)).getText().toString());

        // The long press does not write the file at once: it starts the system permission request
        // for a result, and nothing is in Pictures until that result returns.
        root.findViewById(R.id.dialog_reminder_share_view).performLongClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        assertEquals(0, pictures().length);

        grantStorage();
        // The same request intent is replayed as RESULT_OK after the grant; the save only happens
        // because the permissions are now granted.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.share_save_to_photo), ShadowToast.getTextOfLatestToast());
        File[] saved = pictures();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            in.read(head);
        }
        // A PNG file starts with byte 0x89 followed by the letters P, N and G, so these four bytes
        // show a real PNG was written and not just a file with that suffix.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void refusedStoragePermissionSavesNothing() {
        View root = open(1);
        root.findViewById(R.id.dialog_reminder_share_view).performLongClick();
        idle();
        // The result is again RESULT_OK, but no permission has been granted, so the dialog shows
        // the can't-read-storage toast. This shows the outcome follows the permission check, not
        // the result code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.share_can_not_read_sdcard), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pictures().length);
    }

    @Test
    public void weChatChatAndMomentsGetTheCardImage() throws Exception {
        View root = open(1);
        assertEquals(activity.getString(R.string.wechat_not_install), clickForToast(root, R.id.dialog_reminder_share_base_wechat));
        assertEquals(activity.getString(R.string.wechat_not_install), clickForToast(root, R.id.dialog_reminder_share_base_wechat_circle));
        // With the package missing, both WeChat buttons only toast; no activity has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // WeChat as installed from Tencent: signed with the certificate the SDK checks.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        install("com.tencent.mm", new Signature((String) cert.get(null)));
        grantStorage();
        // Pairs of button id and expected scene extra, which the loop reads two at a time. When i
        // is 0 it clicks the chat button and expects scene 0; when i is 2 it clicks the moments
        // button and expects scene 1.
        int[] scenes = {R.id.dialog_reminder_share_base_wechat, 0, R.id.dialog_reminder_share_base_wechat_circle, 1};
        for (int i = 0; i < scenes.length; i += 2) {
            root.findViewById(scenes[i]).performClick();
            idle();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
            assertEquals(scenes[i + 1], sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            String path = sent.getStringExtra("_wximageobject_imagePath");
            // The intent carries the path of the card image the dialog saved, the same value it
            // kept in imagePath, and that file must exist.
            assertEquals(ShareDialog.getInstance().imagePath, path);
            assertTrue(new File(path).exists());
        }
    }

    @Test
    public void qqGetsTheCardImageByIntent() {
        View root = open(1);
        assertEquals(activity.getString(R.string.qq_not_install), clickForToast(root, R.id.dialog_reminder_share_base_qq));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // QQ is accepted with an arbitrary signature, so only the package's presence matters for
        // it.
        install("com.tencent.mobileqq", new Signature("00"));
        // As on a device: the public Pictures folder lies in the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        grantStorage();
        root.findViewById(R.id.dialog_reminder_share_base_qq).performClick();
        idle();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("image/*", sent.getType());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cm.reminder.fileprovider", image.getAuthority());
        // The shared content Uri names the saved card: its last path segment is the file name at
        // the end of imagePath.
        assertTrue(ShareDialog.getInstance().imagePath.endsWith(image.getLastPathSegment()));
        assertTrue(new File(ShareDialog.getInstance().imagePath).exists());
    }

    @Test
    public void addOpensTheDetailsFormForTheSameReminder() {
        assertEquals(View.GONE, open(1).findViewById(R.id.dialog_reminder_share_base_add).getVisibility());
        // The first dialog is closed and the looper drained, so the next open builds a new dialog
        // that getLatestDialog returns.
        ShareDialog.getInstance().dialog.dismiss();
        idle();

        View add = open(2).findViewById(R.id.dialog_reminder_share_base_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReminderDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The details form gets the from value 1009 and the same reminder, compared by id because
        // the extra comes back as a separate object.
        assertEquals(1009, started.getIntExtra("from", 0));
        assertEquals(reminder.getId(), ((Reminder) started.getSerializableExtra("reminder")).getId());
        // Clicking Add leaves the singleton's dialog field null, which is why tearDown checks it
        // for null before dismissing.
        assertNull(ShareDialog.getInstance().dialog);
    }

    @Test
    public void finishDialogListsTheDaysFinishedReminders() {
        // The list is wrapped in an ArrayList because singletonList cannot be added to. It ends up
        // with seven reminders: the one from setUp plus six more.
        List<Reminder> today = new ArrayList<>(Collections.singletonList(reminder));
        for (int i = 0; i < 6; i++) {
            today.add(ReminderManager.getInstance().getReminder(
                    (int) ReminderManager.getInstance().createReminder("喝水" + i, "", 1, 1, noon)));
        }
        ShareDialog.getInstance().showFinishDialog(today, activity);
        idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("今天完成了7件事",
                ((TextView) root.findViewById(R.id.dialog_reminder_share_today_finish_title)).getText().toString());
        // The title counts all 7 reminders, while the list adapter holds 6 of them and the more
        // view is shown.
        assertEquals(6, ((ListView) root.findViewById(R.id.dialog_reminder_share_today_finish_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_reminder_share_today_finish_more).getVisibility());
    }
}
