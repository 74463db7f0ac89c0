package com.cm.reminder.asr.ui;

import com.cm.reminder.asr.helper.Logger;

final class RecognizedTextTask implements Runnable {
  final AsrRecognizerController r;
  final String recognizedText;

  RecognizedTextTask(AsrRecognizerController r, String recognizedText) {
    this.r = r;
    this.recognizedText = recognizedText;
  }

  /**
   * Carries one utterance's text to handleRecognizedText when AsrManager runs it.
   */
  public void run() {
    Logger.info("AsrReminder", "->" + recognizedText);
    r.handleRecognizedText(recognizedText);
  }
}
