/*
 * Sets running first, then starts the set only if it is built and idle; otherwise the next draw
 * starts it.
 */
package com.cm.reminder.asr.widget;

class WaveStartTask implements Runnable {
  final CircleWaveFrameLayout layout;

  WaveStartTask(CircleWaveFrameLayout layout) {
    this.layout = layout;
  }

  public void run() {
    layout.running = true;
    if (layout.animatorSet != null) {
      if (!layout.animatorSet.isRunning()) {
        layout.animatorSet.start();
      }
    }
  }
}
