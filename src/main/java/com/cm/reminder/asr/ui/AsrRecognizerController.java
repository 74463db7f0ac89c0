/*
 * Runs an iFlytek dictation session and turns what was said into a reminder Habit, shown through
 * AsrViewCallback. start() creates the SpeechRecognizer when record permission is granted and
 * otherwise opens the permission guide. startListening() then begins a session with this object as
 * listener. Recognized pieces collect in resultBuilder, and onEndOfSpeech hands the text to
 * AsrManager as a RecognizedTextTask, which calls handleRecognizedText to parse it. A complete
 * parse shows the highlighted sentence and schedules HabitPublishTask 3000 ms later. The volatile
 * flags listening, canPublish and speechEnded tie these callbacks and delayed tasks to the current
 * utterance.
 */
package com.cm.reminder.asr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cm.reminder.asr.AsrManager;
import com.cm.reminder.asr.helper.IatResultParser;
import com.cm.reminder.asr.helper.Logger;
import com.cm.reminder.asr.helper.RecordPermissionHelper;
import com.cm.reminder.asr.helper.parse.TimeParserFactory;
import com.cm.reminder.asr.helper.highlight.KeywordHighlighter;
import com.cm.reminder.asr.helper.highlight.ResultUtils;
import com.cm.reminder.asr.helper.parse.model.ParseResult;
import com.cm.reminder.model.Habit;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * Asr识别控制
 */
public class AsrRecognizerController implements InitListener, RecognizerListener {

  private static String TAG = "AsrReminder";

  private SpeechRecognizer recognizer;
  private Context context;
  private AsrViewCallback callback;

  /**
   * True from onBeginOfSpeech until the speech ends or ListenResetTask runs; package-private so
   * ListenResetTask can clear it.
   */
  volatile boolean listening = false;
  private final StringBuilder resultBuilder = new StringBuilder();
  /**
   * Set true when speech ends and false when the next speech begins, so a HabitPublishTask
   * scheduled for an earlier utterance shows nothing once a new one has started.
   */
  private volatile boolean canPublish = false;
  /**
   * Lets onEndOfSpeech run once per utterance, since onResult may call it directly as well as the
   * recognizer.
   */
  private volatile boolean speechEnded = false;

  public AsrRecognizerController(AsrViewCallback callback) {
    this.callback = callback;
  }

  public void start() {
    // Must be set before hasRecordPermission, which reads this field.
    context = callback.getContext();
    onPrepare();
    if (!hasRecordPermission()) {
      // If no Activity is found in the wrapper chain, no permission request is made and no
      // recognizer is created.
      Activity activity = findActivity(context);
      if (activity != null) {
        requestRecordPermission(activity);
      }
    } else {
      createRecognizer();
    }
  }

  private void createRecognizer() {
    // Passing this as InitListener routes the init status to onInit, which reports any nonzero
    // code.
    recognizer = SpeechRecognizer.createRecognizer(callback.getContext(), this);
    if (recognizer == null) {
      Log.e(TAG, "mSpeechRecognizer init failed");
    }
  }

  /**
   * Unwraps ContextWrapper layers through getBaseContext until one is an Activity; returns null
   * when the chain reaches a non-wrapper first.
   */
  private Activity findActivity(Context context) {
    Activity activity = null;
    Context ctx = context;
    while (ctx instanceof ContextWrapper) {
      if (ctx instanceof Activity) {
        activity = (Activity) ctx;
        break;
      } else {
        ctx = ((ContextWrapper) ctx).getBaseContext();
      }
    }
    return activity;
  }

  private void requestRecordPermission(Activity activity) {
    AsrRecordPermissionGuideActivity.start(activity, 4112);
  }

  public void startListening() {
    if (recognizer != null) {
      // A session still running is stopped first, and the recognizer is configured again, so each
      // call starts from fresh settings.
      if (recognizer.isListening()) {
        recognizer.stopListening();
      }
      AsrManager.configure(recognizer);
      int ret = recognizer.startListening(this);
      // A nonzero return is an error code and is shown to the user.
      if (ret != 0) {
        showMessage("听写失败,错误码：" + ret);
      }
    }
  }

  private void notifySpeechBegin() {
    callback.onSpeechBegin();
  }

  /**
   * While speech has not ended, listening is cleared only after 2600 ms by ListenResetTask; once
   * it has ended, it is cleared at once. Does nothing without a recognizer.
   */
  public void resumeListeningDelayed() {
    if (recognizer != null) {
      if (!speechEnded) {
        postDelayed(new ListenResetTask(this), 2600);
      } else {
        listening = false;
      }
    }
  }

  private void notifySpeechEnd() {
    callback.onSpeechEnd();
  }


  private void postDelayed(Runnable command, int delay) {
    callback.postDelayed(command, delay);
  }

  /**
   * Closes the view when permission is still missing; otherwise builds the recognizer.
   */
  public void prepareRecognizer() {
    if (!hasRecordPermission()) {
      callback.close();
    } else {
      createRecognizer();
    }
  }

  public void showMessage(String msg) {
    callback.showMessage(msg);
  }

  private boolean hasRecordPermission() {
    return RecordPermissionHelper.hasRecordPermission(context);
  }

  /**
   * A missing parse and a rejected parse both end in the input-failed state.
   */
  private void onNoResult() {
    onIgnoredResult();
  }

  private void onIgnoredResult() {
    showInputFailed();
  }

  private void postRecognizedText(String recognizedText) {
    AsrManager.getInstance().execute(new RecognizedTextTask(this, recognizedText));
  }

  public void release() {
    if (recognizer != null) {
      recognizer.stopListening();
      recognizer.destroy();
    }
  }

  /**
   * Reached through RecognizedTextTask on AsrManager. Every rejection shows the input-failed
   * state. A habit is delivered only when time, content, repeat type (not -1), repeat time and
   * name are all present.
   */
  final void handleRecognizedText(String recognizedText) {
    long start = System.currentTimeMillis();

    ParseResult result = TimeParserFactory.create(recognizedText).parse();

    Log.e("AsrReminder", "handle cost time ==>" + (System.currentTimeMillis() - start) + "," + recognizedText);

    if (result == null) {
      onNoResult();
    } else if (isAnyEmpty(result.getTime(), result.getContent())) {
      onIgnoredResult();
    } else {
      int repeatType = ResultUtils.getRepeatType(result);
      if (repeatType == -1) {
        onIgnoredResult();
        return;
      }
      String repeatTime = ResultUtils.getRepeatTime(result);
      if (TextUtils.isEmpty(repeatTime)) {
        onIgnoredResult();
        return;
      }
      Habit habit = new Habit();
      String sentence = ResultUtils.buildName(result.getTitle(), result);
      if (TextUtils.isEmpty(sentence)) {
        onIgnoredResult();
        return;
      }
      habit.setName(sentence);
      habit.setRemark(result.getTitle());
      habit.setRepeatType(repeatType);
      habit.setRepeatTime(repeatTime);
      Logger.debug(TAG, "--habitBean>" + habit);
      // The highlighted text is built from the parse result and shown before the habit itself.
      deliverReminder(habit, result, KeywordHighlighter.getInstance().highlight(callback.getContext(), result));
    }
  }

  private boolean isAnyEmpty(String time, String content) {
    return TextUtils.isEmpty(time) || TextUtils.isEmpty(content);
  }

  private void onPrepare() {
    callback.onPrepare();
  }

  /**
   * Shows the sentence at once and the habit 3000 ms later, and only if canPublish is still true
   * at that time.
   */
  private void deliverReminder(Habit habit, ParseResult r, CharSequence sentence) {
    logDetails(r, sentence);
    callback.showSentence(sentence);
    callback.postDelayed(new HabitPublishTask(this, habit), 3000);
  }

  private void logDetails(ParseResult r, CharSequence sentence) {
    if (Logger.enabled) {
      String sb = "语句转化: " + sentence + "\n" +
        "日程标题: " + r.getTitle() + "\n" +
        "日程时间: " + r.getTime() + "\n" +
        "频次: " + r.getFrequency() + "\n" +
        "类型判断: " + r.getType();
      Logger.info(TAG, sb);
    }
  }

  void publishHabit(Habit habit) {
    if (canPublish) {
      callback.showHabit(habit);
    }
  }

  private void showInputFailed() {
    callback.showInputFailed();
  }

  @Override
  public void onResult(RecognizerResult results, boolean isLast) {
    String text = IatResultParser.parseResult(results.getResultString());
    // A piece that is only "。" is dropped and does not end the session.
    if (!"。".equals(text)) {
      resultBuilder.append(text);
      // The first real piece while listening ends the session: the recognizer is stopped and
      // onEndOfSpeech runs here. Pieces arriving later are still appended, but the text has
      // already been taken; onBeginOfSpeech clears the builder.
      if (listening) {
        if (recognizer != null && recognizer.isListening()) {
          recognizer.stopListening();
        }
        if (!speechEnded) {
          onEndOfSpeech();
        }
      }
    }
  }

  @Override
  public void onVolumeChanged(int volume, byte[] data) {
    Log.d(TAG, "音量大小" + volume + " , 返回音频数据：" + data.length);
    callback.showVolume(volume);
  }

  @Override
  public void onBeginOfSpeech() {
    listening = true;
    // Clearing canPublish keeps a pending HabitPublishTask from the last utterance from showing
    // its habit.
    canPublish = false;
    resultBuilder.replace(0, resultBuilder.length(), "");
    speechEnded = false;
    notifySpeechBegin();
  }

  @Override
  public void onEndOfSpeech() {
    notifySpeechEnd();
    // The text is taken before the flags change. speechEnded then makes onResult and
    // resumeListeningDelayed skip their end-of-speech paths.
    String recognizedText = resultBuilder.toString();
    canPublish = true;
    listening = false;
    speechEnded = true;
    postRecognizedText(recognizedText);
  }

  @Override
  public void onError(SpeechError speechError) {
    showMessage(speechError.getPlainDescription(true));
  }

  @Override
  public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    if (20001 == eventType) {
      String sid = obj.getString("session_id");
      Logger.info(TAG, "session id =" + sid);
    }
    Logger.info(TAG, "eventType =" + eventType + ",arg1=" + arg1 + ",arg2=" + arg2);
  }

  @Override
  public void onInit(int code) {
    Log.d(TAG, "SpeechRecognizer init() code = " + code);
    // Code 0 means success; any other code is shown.
    if (code != 0) {
      showMessage("初始化失败，错误码：" + code);
    }
  }
}
