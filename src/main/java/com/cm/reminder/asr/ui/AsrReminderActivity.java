/*
 * Runs a fullscreen voice-input screen that turns speech into a habit reminder. onCreate binds the
 * views, blurs the background and starts an AsrRecognizerController, which reports back through
 * the AsrViewCallback methods. Each state change is posted with runOnUiThread as one of the state
 * Runnable classes, and those classes edit the package-private view fields directly. Pressing the
 * mic starts listening and releasing it calls resumeListeningDelayed, except while touchLocked is
 * set. showHabit reports the result and delivers the habit in a way chosen by the "_from" extra,
 * then finishes.
 */
package com.cm.reminder.asr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.reminder.R;
import com.cm.reminder.activity.BaseActivity;
import com.cm.reminder.activity.ReminderDetailsActivity;
import com.cm.reminder.asr.widget.CircleWaveFrameLayout;
import com.cm.reminder.asr.widget.SpeechRadarView;
import com.cm.reminder.calendar.util.ToastUtil;
import com.cm.reminder.model.Habit;
import com.cm.reminder.report.VoiceInputReport;
import com.cm.reminder.view.BlurTask;
import com.google.gson.Gson;

public class AsrReminderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AsrViewCallback {

    private AsrRecognizerController presenter;
    private int fromSource;

    TextView messageView;
    TextView titleView;
    View exampleView;
    CircleWaveFrameLayout micView;
    ImageView warningView;
    SpeechRadarView radarView;
    volatile boolean touchLocked = false;
    private View mainView;
    private ImageView closeView;
    /**
     * An ARGB colour: black at alpha 0xdd, which is 221 of 255, about 87% opaque.
     */
    final int maskColor = 0xdd000000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asr_reminder);

        this.micView = (CircleWaveFrameLayout) findViewById(R.id.reminder_asr_mic);
        this.messageView = (TextView) findViewById(R.id.asr_reminder_message);
        this.titleView = (TextView) findViewById(R.id.asr_reminder_title);
        this.exampleView = findViewById(R.id.asr_reminder_example);
        
        this.radarView = (SpeechRadarView) findViewById(R.id.reminder_dialog_container);

        this.mainView = findViewById(R.id.reminder_main_view);
        this.closeView = (ImageView) findViewById(R.id.reminder_close_iv);
        
        // Read once here. It is 1000 when the "_from" extra is missing and 0 when there is no
        // intent.
        this.fromSource = getFromSource();

        this.warningView = (ImageView) findViewById(R.id.asr_reminder_warnning);

        applyMaskBackground();

        closeView.setOnClickListener(this);
        micView.setOnTouchListener(this);

        presenter = new AsrRecognizerController(this);
        presenter.start();

        new VoiceInputReport().setAction((byte) 1).report();
    }

    private void applyMaskBackground() {
        BlurTask.applyBackgroundBlur(mainView, maskColor);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showSentence(CharSequence message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }


    /**
     * Runs the controller's runnable on the UI thread through micView's message queue.
     */
    @Override
    public void postDelayed(Runnable runnable, int delay) {
        micView.postDelayed(runnable, delay);
    }

    @Override
    public void showInputFailed() {
        runOnUiThread(new InputFailedRunnable(this));
    }

    @Override
    public void onPrepare() {
        runOnUiThread(new TodoRunnable(this));
    }

    @Override
    public void onSpeechBegin() {
        runOnUiThread(new ListeningRunnable(this));
    }

    @Override
    public void onSpeechEnd() {
        runOnUiThread(new TransformingRunnable(this));
    }

    @Override
    public void showVolume(int volume) {
        if (radarView == null) return;
    }


    /**
     * The habit is serialised to JSON for the report even when it is null. For 1005 the habit goes
     * back in the launching intent with RESULT_OK, or RESULT_CANCELED if it is null. For 1003 it
     * goes back with result code 2. For 1006 ReminderDetailsActivity is opened with request code
     * 1004. Any other source only finishes.
     */
    @Override
    public void showHabit(Habit habit) {
        String json = new Gson().toJson(habit);
        new VoiceInputReport().setAction((byte) 5).setDetail(json).report();

        if (fromSource == 1005) {
            if (habit != null) {
                Intent intent = getIntent();
                intent.putExtra("asrHabit", habit);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
        } else if (fromSource == 1003) {
            Intent intent = new Intent();
            intent.putExtra("habit", habit);
            setResult(2, intent);
        } else if (fromSource == 1006) {
            ReminderDetailsActivity.startForHabit(this, 1004, habit);
        }

        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the view receive the matching UP or CANCEL.
        // Touches on other views, and all touches while locked, are left unconsumed.
        boolean touchConsumed = false;

        if (v.getId() == R.id.reminder_asr_mic) {

            if (!touchLocked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        new VoiceInputReport().setAction((byte) 2).report();
                        touchConsumed = true;
                        presenter.startListening();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchConsumed = true;
                        presenter.resumeListeningDelayed();
                        break;
                    default:
                        break;
                }
            }

        }

        return touchConsumed;
    }

    public static void start(Activity activity, int from, int requestCode) {
        Intent intent = new Intent(activity, AsrReminderActivity.class);
        intent.putExtra("_from", from);

        // With requestCode 0 or less the screen starts without a result, so the setResult calls in
        // showHabit reach no caller.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public int getFromSource() {
        int from = 0;

        Intent intent = getIntent();
        if (intent != null) {
            try {
                from = intent.getIntExtra("_from", 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return from;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (radarView != null) {
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reminder_close_iv) {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request 4112 returns, the recognizer is prepared again whatever the result code is.
        if (requestCode == 4112) {
            if (presenter != null) {
                presenter.prepareRecognizer();
            }
        }
    }

}
