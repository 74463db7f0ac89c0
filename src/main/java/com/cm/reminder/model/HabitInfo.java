package com.cm.reminder.model;

/**
 * How a habit is drawn: its background colour (a string Color.parseColor accepts), an icon URL and
 * the icon drawable used when the URL is empty.
 */
public class HabitInfo {
    private String backgroundColor;
    private String iconUrl;
    private int iconResId;

    public HabitInfo(String backgroundColor, String iconUrl, int iconResId) {
        this.backgroundColor = backgroundColor;
        this.iconUrl = iconUrl;
        this.iconResId = iconResId;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }
}
