/*
 * Host view contract for the controller: it supplies the Context and a delayed-run facility, and
 * receives volume, sentence, habit and state updates.
 */
package com.cm.reminder.asr.ui;

import android.content.Context;

import com.cm.reminder.model.Habit;

public interface AsrViewCallback {
  Context getContext();

  void showVolume(int volume);

  void showHabit(Habit habit);

  void showSentence(CharSequence sentence);

  void postDelayed(Runnable command, int delay);

  void close();

  void showMessage(String msg);

  void showInputFailed();

  void onSpeechBegin();

  void onPrepare();

  void onSpeechEnd();


}
