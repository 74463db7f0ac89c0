/*
 * Serializable habit template that the reminder screens pass between activities as intent extras;
 * Gson maps it from snake_case keys through SerializedName. compareTo orders habits by ascending
 * position. The ten-argument constructor leaves showPage at 0 while the eleven-argument one sets
 * it, and that value decides whether GuideActivity lists a habit at all. Neither constructor sets
 * cycleType, cycleCustomDays or smallIcon. Only name, remark, repeat time and type, and the cycle
 * fields have setters; the rest come from a constructor or from deserialization.
 */
package com.cm.reminder.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Raw Comparable: compareTo casts its argument, so comparing against anything but a Habit throws
 * ClassCastException.
 */
public class Habit implements Serializable,Comparable {

    @Override
    public int compareTo(@NonNull Object o) {
        return compareByPosition((Habit) o);
    }

    @SerializedName("habit_id")
    private int habitId;
    private String name;
    private String remark;
    @SerializedName("habit_type")
    private int habitType;
    @SerializedName("repeat_time")
    private String repeatTime;
    @SerializedName("repeat_type")
    private int repeatType;
    @SerializedName("cycle_type")
    private int cycleType;
    @SerializedName("cycle_custom_days")
    private int cycleCustomDays;
    /**
     * Has no SerializedName, so Gson reads it from the key "position", unlike the snake_case
     * fields around it.
     */
    private int position;
    @SerializedName("clean_habit")
    private String cleanHabit;
    @SerializedName("bg_color")
    private String bgColor;
    @SerializedName("small_icon")
    private String smallIcon;
    /**
     * Also has no SerializedName; its JSON key is "sortOrder".
     */
    private int sortOrder;
    /**
     * GuideActivity lists 1 at once and holds back 2; any other value keeps the habit out of the
     * guide.
     */
    @SerializedName("show_page")
    private int showPage;

    public Habit() {
    }

    /**
     * Leaves showPage at 0, so habits built this way never appear in GuideActivity.
     */
    public Habit(int habitId, String name, String cleanHabit, String remark, int habitType, String repeatTime, int repeatType, int position, String bgColor, int sortOrder) {
        this.habitId = habitId;
        this.name = name;
        this.cleanHabit = cleanHabit;
        this.remark = remark;
        this.habitType = habitType;
        this.repeatTime = repeatTime;
        this.repeatType = repeatType;
        this.position = position;
        this.bgColor = bgColor;
        this.sortOrder = sortOrder;
    }

    public Habit(int habitId, int showPage, String name, String cleanHabit, String remark, int habitType, String repeatTime, int repeatType, int position, String bgColor, int sortOrder) {
        this.habitId = habitId;
        this.name = name;
        this.cleanHabit = cleanHabit;
        this.remark = remark;
        this.habitType = habitType;
        this.repeatTime = repeatTime;
        this.repeatType = repeatType;
        this.position = position;
        this.bgColor = bgColor;
        this.sortOrder = sortOrder;
        this.showPage = showPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setCycleType(int cycleType) {
        this.cycleType = cycleType;
    }

    public void setCycleCustomDays(int cycleCustomDays) {
        this.cycleCustomDays = cycleCustomDays;
    }

    public int getHabitId() {
        return habitId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public int getHabitType() {
        return habitType;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getCleanHabit() {
        return cleanHabit;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getCycleType() {
        return cycleType;
    }

    public int getCycleCustomDays() {
        return cycleCustomDays;
    }

    public int getPosition() {
        return position;
    }

    public int getShowPage() {
        return showPage;
    }

    /**
     * Leaves out cleanHabit, bgColor, smallIcon, sortOrder, showPage and the cycle fields.
     */
    @Override
    public String toString() {
        return "HabitBean{" +
                "habitId=" + habitId +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", habitType=" + habitType +
                ", repeatTime='" + repeatTime + '\'' +
                ", repeatType=" + repeatType +
                ", position=" + position +
                '}';
    }

    /**
     * Compares explicitly instead of subtracting, so extreme positions cannot overflow. For
     * example, position 3 against 7 gives -1, and equal positions give 0, which leaves ties in
     * their existing order under a stable sort. A null argument throws NullPointerException.
     */
    public int compareByPosition(@NonNull Habit o) {

        if ( position > o.getPosition()) {
            return 1;
        } else if ( position < o.getPosition()){
            return -1;
        }else {
            return 0;
        }
    }
}
