/*
 * Delayed job from resumeListeningDelayed that clears the controller's listening flag.
 */
package com.cm.reminder.asr.ui;

final class ListenResetTask implements Runnable {
  final AsrRecognizerController controller;

  ListenResetTask(AsrRecognizerController controller) {
    this.controller = controller;
  }

  public void run() {
    controller.listening = false;
  }
}
