/*
 * Serializable habit category. GuideActivity and ChoiceHabitActivity pass its habitType number to
 * HabitProvider.getHabitsByType, and its name fills the choice screen's title. compareTo orders
 * categories by ascending sortOrder.
 */
package com.cm.reminder.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Raw Comparable: compareTo casts, so a non-HabitType argument throws ClassCastException.
 */
public class HabitType implements Serializable,Comparable {

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByOrder((HabitType) o);
    }

    @SerializedName("habit_type")
    private int habitType;
    private String name;
    private String description;
    @SerializedName("bg_icon_url")
    private String bgIconUrl;
    /**
     * sortOrder and group carry no SerializedName, so Gson uses these exact names as keys.
     */
    private int sortOrder;
    @SerializedName("bg_color")
    private String  bgColor;
    private int group;

    public HabitType() {}

    public HabitType(int habitType, String name, String description, int sortOrder, int group, String  bgColor) {
        this.habitType = habitType;
        this.name = name;
        this.description = description;
        this.sortOrder = sortOrder;
        this.group = group;
        this.bgColor = bgColor;
    }

    public int getHabitType() {
        return habitType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBgIconUrl() {
        return bgIconUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String  getBgColor() {
        return bgColor;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Explicit comparison avoids subtraction overflow; for example, sortOrder 2 against 5 gives
     * -1, and equal orders give 0.
     */
    public int compareByOrder(@NonNull HabitType o) {

        if ( sortOrder > o.getSortOrder()) {
            return 1;
        } else if ( sortOrder < o.getSortOrder()){
            return -1;
        }else {
            return 0;
        }
    }
}
