/*
 * Job given to AsrManager at end of speech; it logs the recognized text, then passes it to
 * handleRecognizedText for parsing and delivery.
 */
package com.cm.reminder.asr.ui;

import com.cm.reminder.asr.helper.Logger;

final class RecognizedTextTask implements Runnable {
  final AsrRecognizerController controller;
  final String recognizedText;

  RecognizedTextTask(AsrRecognizerController controller, String recognizedText) {
    this.controller = controller;
    this.recognizedText = recognizedText;
  }

  public void run() {
    Logger.info("AsrReminder", "->" + recognizedText);
    controller.handleRecognizedText(recognizedText);
  }
}
