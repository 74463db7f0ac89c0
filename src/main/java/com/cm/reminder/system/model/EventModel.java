package com.cm.reminder.system.model;

import com.cm.reminder.asr.helper.Logger;

/**
 * Plain holder for one calendar event. Only id, description and start time have getters. Title,
 * calendar id and end time are visible only through toString, which formats both times with
 * Logger.formatTime.
 */
public class EventModel {
    private long id;
    private String title;
    private String description;
    private long calendarId;
    private long startTime;
    private long endTime;

    public EventModel() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "EventModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", calendarId=" + calendarId +
                ", startTime=" + Logger.formatTime(startTime) +
                ", endTime=" + Logger.formatTime(endTime) +
                '}';
    }
}
