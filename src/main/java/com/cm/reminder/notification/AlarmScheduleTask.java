package com.cm.reminder.notification;

/**
 * Runnable that carries one alarm's reminder id, repeat type and modify id and, when run, passes
 * them unchanged to AlarmScheduler.handleTrigger.
 */
class AlarmScheduleTask implements Runnable {
  final AlarmScheduler scheduler;
  final int reminderId;
  final int repeatType;
  final int modifyId;

  AlarmScheduleTask(AlarmScheduler scheduler, int reminderId, int repeatType, int modifyId) {
    this.scheduler = scheduler;
    this.reminderId = reminderId;
    this.repeatType = repeatType;
    this.modifyId = modifyId;
  }

  @Override
  public void run() {
    scheduler.handleTrigger(reminderId, repeatType, modifyId);
  }
}
