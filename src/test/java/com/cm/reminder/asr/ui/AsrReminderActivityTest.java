/*
 * Tests the voice reminder screen as its callers open it: the calendar's long press, the create
 * screen, the details screen and direct launches. speak holds the mic, feeds a sentence to
 * Robolectric's speech recognizer, waits for the parse on the reminder thread and releases the
 * mic. The screen then either shows a failure or finishes with a result, which detailsFor or
 * returnResult hands back to the caller. The guide tests cover the record-permission screen. After
 * a grant in the permission dialog or in app settings, speaking works again on the same voice
 * screen.
 */
package com.cm.reminder.asr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.ReminderManager;
import com.cm.reminder.activity.CreateReminderActivity;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.calendar.view.activity.CalendarActivity;
import com.cm.reminder.model.Reminder;
import com.cm.reminder.view.BlurTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The voice screen as its callers open it: the phone's recognizer hears the sentence while the mic
 * is held.
 */
@RunWith(RobolectricTestRunner.class)
public class AsrReminderActivityTest {

    /**
     * The test application, granted RECORD_AUDIO before each test so the voice screen goes
     * straight to the recognizer; the guide tests deny it again.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void calendarSentenceOpensFilledDetailsAndSaves() throws Exception {
        ReminderManager.getInstance().setGuideFinished(true);
        CalendarActivity calendar = Robolectric.setupActivity(CalendarActivity.class);
        // Only a long press on the add button opens the voice screen, and performLongClick must
        // report it handled.
        assertTrue(calendar.findViewById(R.id.cm_remind_add).performLongClick());
        AsrReminderActivity asr = speakFrom(calendar, "明天下午3点开会");
        CharSequence shown = asr.messageView.getText();
        assertEquals("明天下午3点开会", shown.toString());
        // Only the time words, 明天下午3点, carry the highlight colour; 开会 does not.
        assertEquals("明天下午3点", highlighted(shown));
        assertTrue(asr.isFinishing());
        ReminderDetailsActivity details = Robolectric.buildActivity(ReminderDetailsActivity.class,
                shadowOf(asr).getNextStartedActivity()).setup().get();
        assertEquals("开会", ((TextView) details.findViewById(R.id.title_view)).getText().toString());
        details.findViewById(R.id.right).performClick();
        // Saving completes off the main thread, so this polls up to 250 × 20 ms = 5 s, idling the
        // looper each time.
        for (int i = 0; i < 250 && !details.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(details.isFinishing());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 15:00:00, with milliseconds cleared on the next line, is the exact end time
        // the sentence 明天下午3点 should produce.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 15, 0, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        List<Reminder> saved = ReminderManager.getInstance().getRemindersOnDay(tomorrow.getTimeInMillis());
        assertEquals(1, saved.size());
        assertEquals("开会", saved.get(0).getTitle());
        assertEquals(tomorrow.getTimeInMillis(), saved.get(0).getEndTime());
    }

    @Test
    public void repeatSentenceFillsCreateAndDetailsForms() throws Exception {
        CreateReminderActivity create = Robolectric.setupActivity(CreateReminderActivity.class);
        create.findViewById(R.id.reminder_create_voice).performClick();
        // The create screen gets the voice result and then opens the details form itself.
        ReminderDetailsActivity details = detailsFor(create, speakFrom(create, "每天早上8点跑步"));
        // Passing -1 skips the weekday check, since a daily reminder may fall on any day.
        assertForm(details, "跑步", "每天", -1, 8, 0);

        details = Robolectric.buildActivity(ReminderDetailsActivity.class,
                new Intent(app, ReminderDetailsActivity.class).putExtra("from", 1003)).setup().get();
        details.findViewById(R.id.voice).performClick();
        AsrReminderActivity asr = speakFrom(details, "每周日下午3点去跑步");
        returnResult(details, asr);
        assertForm(details, "去跑步", "每周", Calendar.SUNDAY, 15, 0);
    }

    @Test
    public void sentenceWithoutTimeFailsAndCreatesNothing() throws Exception {
        AsrReminderActivity asr = speak(launch(1006), "帮我买牛奶");
        // A sentence with no time words shows the failure title and keeps the screen open with
        // nothing started or saved.
        assertEquals(app.getString(R.string.asr_input_failed), asr.titleView.getText().toString());
        assertFalse(asr.isFinishing());
        assertNull(shadowOf(asr).getNextStartedActivity());
        assertTrue(ReminderManager.getInstance().getReminders(0, Long.MAX_VALUE).isEmpty());

        // silence: the phone's recognizer times out and the screen says so
        touch(asr.findViewById(R.id.reminder_asr_mic), MotionEvent.ACTION_DOWN);
        idle();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        idle();
        assertEquals("您好像没有说话哦.(错误码:10118)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blurTaskHandsTheBlurredBitmapToItsCallback() {
        // Black beside white: each pixel takes 300/4096 of its neighbour's colour.
        Bitmap source = Bitmap.createBitmap(new int[]{Color.BLACK, Color.WHITE}, 2, 1, Bitmap.Config.ARGB_8888);
        final Bitmap[] blurred = new Bitmap[1];
        // Running on Runnable::run does the background work inline; idle then delivers the
        // callback on the main looper.
        new BlurTask(source, bitmap -> blurred[0] = bitmap).executeOnExecutor(Runnable::run);
        idle();
        assertEquals(0xFF121212, blurred[0].getPixel(0, 0));
        assertEquals(0xFFECECEC, blurred[0].getPixel(1, 0));
    }

    @Test
    public void guideAsksForRecordPermissionThenRecognizerStarts() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AsrReminderActivity asr = launch(1006);
        // The guide finishes after a grant, and the same voice screen can then hear a sentence.
        assertTrue(answerGuide(asr, true).isFinishing());
        assertEquals("明天下午3点开会", speak(asr, "明天下午3点开会").messageView.getText().toString());
    }

    @Test
    public void afterADenialTheGuideSendsToSettingsAndWaitsForTheGrant() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AsrReminderActivity denied = launch(1006);
        answerGuide(denied, false);
        // After a denial the voice screen closes too.
        assertTrue(denied.isFinishing());

        AsrReminderActivity asr = launch(1006);
        ShadowActivity.IntentForResult started = shadowOf(asr).getNextStartedActivityForResult();
        ActivityController<AsrRecordPermissionGuideActivity> guide =
                Robolectric.buildActivity(AsrRecordPermissionGuideActivity.class, started.intent).setup();
        Intent settings = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Pause and stop stand for the user leaving to the settings page before granting.
        guide.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The guide polls the permission each second and, once granted, relaunches itself to close.
        String action = null;
        // Polls up to 250 × 20 ms = 5 s of real time for the guide's self-relaunch carrying the
        // action extra.
        for (int i = 0; i < 250 && action == null; i++) {
            Thread.sleep(20);
            Intent next = shadowOf(guide.get()).getNextStartedActivity();
            action = next == null ? null : next.getStringExtra("action");
        }
        assertEquals("action_finis_self", action);
        // Bringing the guide back to the front after the relaunch makes it finish.
        guide.restart().start().resume();
        assertTrue(guide.get().isFinishing());
        // Delivered directly: the relaunch intent has replaced the guide's request code in Robolectric.
        asr.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("每天早上8点跑步", speak(asr, "每天早上8点跑步").messageView.getText().toString());
    }

    /** The guide opened by the voice screen asks for the permission; the user answers. */
    private AsrRecordPermissionGuideActivity answerGuide(AsrReminderActivity asr, boolean grant) {
        ShadowActivity.IntentForResult started = shadowOf(asr).getNextStartedActivityForResult();
        // The voice screen must ask for the guide with request code 4112.
        assertEquals(4112, started.requestCode);
        AsrRecordPermissionGuideActivity guide = Robolectric.buildActivity(AsrRecordPermissionGuideActivity.class,
                started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        if (grant) {
            // The grant is set before the callback so the guide's own permission check sees it.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The voice screen always gets a cancelled result back, whatever the answer; a grant is
        // detected from the permission itself.
        shadowOf(asr).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        return guide;
    }

    private static void returnResult(Activity caller, AsrReminderActivity asr) {
        assertTrue(asr.isFinishing());
        // Hands back the voice screen's result code and data under its own intent, as the caller's
        // pending request.
        shadowOf(caller).receiveResult(asr.getIntent(), shadowOf(asr).getResultCode(), shadowOf(asr).getResultIntent());
    }

    private ReminderDetailsActivity detailsFor(Activity caller, AsrReminderActivity asr) {
        returnResult(caller, asr);
        return Robolectric.buildActivity(ReminderDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The form's title, repeat name and picked time (dayOfWeek -1: any day). */
    private static void assertForm(ReminderDetailsActivity details, String title, String repeat,
                                   int dayOfWeek, int hour, int minute) throws Exception {
        assertEquals(title, ((TextView) details.findViewById(R.id.title_view)).getText().toString());
        assertEquals(repeat, ((TextView) details.findViewById(R.id.repeat_name)).getText().toString());
        // The picked time sits in a private field, read by reflection as epoch milliseconds.
        Field field = ReminderDetailsActivity.class.getDeclaredField("selectedTime");
        field.setAccessible(true);
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(field.getLong(details));
        if (dayOfWeek != -1) {
            assertEquals(dayOfWeek, picked.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(hour, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, picked.get(Calendar.MINUTE));
    }

    private AsrReminderActivity launch(int from) {
        // The _from extra tells the voice screen who opened it; 1006 is what the direct launches
        // here use.
        return open(new Intent(app, AsrReminderActivity.class).putExtra("_from", from));
    }

    private static AsrReminderActivity open(Intent intent) {
        AsrReminderActivity asr = Robolectric.buildActivity(AsrReminderActivity.class, intent).setup().get();
        idle();
        return asr;
    }

    /** Opens the voice screen the caller started and speaks into it. */
    private static AsrReminderActivity speakFrom(Activity caller, String sentence) throws Exception {
        return speak(open(shadowOf(caller).getNextStartedActivity()), sentence);
    }

    /** Holds the mic while the phone's recognizer hears the sentence, then lets go. */
    private static AsrReminderActivity speak(AsrReminderActivity asr, String sentence) throws Exception {
        View mic = asr.findViewById(R.id.reminder_asr_mic);
        touch(mic, MotionEvent.ACTION_DOWN);
        idle();
        Bundle results = new Bundle();
        // The recognizer's result list holds just the one sentence.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        awaitBackground();
        // Releasing the mic only after the parse has run lets the screen act on the finished
        // result.
        touch(mic, MotionEvent.ACTION_UP);
        idle();
        // Moves the main looper's clock 3 s ahead so delayed steps, such as finishing with a
        // result, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return asr;
    }

    /** The parts of the text coloured as time words. */
    private static String highlighted(CharSequence text) {
        Spanned s = (Spanned) text;
        StringBuilder parts = new StringBuilder();
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            // Every coloured span must use 0xFFFF8C14; the parts are joined in the order getSpans
            // returns them.
            assertEquals(0xFFFF8C14, span.getForegroundColor());
            parts.append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)));
        }
        return parts.toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-point event at (10, 10) with no meta state; it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the work queued on the recognizer's background thread. */
    private static void awaitBackground() throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        // The latch is queued on the same reminder thread after the parse work, so its countdown
        // means that work has run.
        com.cm.reminder.executor.ReminderManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Idles afterwards so anything the background work posted back to the main thread is
        // delivered.
        idle();
    }

}
