/*
 * Delayed job from deliverReminder that asks the controller to show the habit, which happens only
 * if canPublish is still set.
 */
package com.cm.reminder.asr.ui;

import com.cm.reminder.model.Habit;

final class HabitPublishTask implements Runnable {
  final AsrRecognizerController reminderController;
  final Habit habit;

  HabitPublishTask(AsrRecognizerController reminderController, Habit habit) {
    this.reminderController = reminderController;
    this.habit = habit;
  }

  public void run() {
    reminderController.publishHabit(habit);
  }
}
