package com.cm.reminder.asr.ui;

final class ListenResetTask implements Runnable {
  final AsrRecognizerController r;

  ListenResetTask(AsrRecognizerController r) {
    this.r = r;
  }

  /**
   * Runs after the 2600 ms delay posted by resumeListeningDelayed.
   */
  public void run() {
    r.listening = false;
  }
}
