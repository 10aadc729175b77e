/*
 * A Parcelable alarm record holding time, repeat days, snooze, switches and label, and also mapped
 * to a table by AlarmRingItemDao. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Any field added to one must be added to the other at the same
 * position.
 */
package com.welvelio.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm. repeat is a comma list of week days "0".."6" (Sunday = 0), "" when none is chosen.
 * itemOpen is list state only and is neither stored nor parcelled.
 */
public class AlarmRingItem implements Parcelable {

    /**
     * A boxed Long, so null means not yet stored: AlarmRingItemDao's hasKey treats null as having
     * no key, and insert fills the id from the new row id.
     */
    private Long id;
    private int hour;
    private int min;
    /**
     * A new item starts with no repeat day, but an item loaded from a row whose REPEAT column is
     * NULL gets null here.
     */
    private String repeat = "";
    private int snooze;
    private boolean clockSwitch;
    private boolean repeatSelect;
    private boolean remindme;
    private boolean vibrate;
    private String label;
    private boolean itemOpen;

    public AlarmRingItem() {
    }

    protected AlarmRingItem(Parcel in) {
        // readValue is used because id may be null; it pairs with writeValue in writeToParcel.
        id = (Long) in.readValue(Long.class.getClassLoader());
        hour = in.readInt();
        min = in.readInt();
        repeat = in.readString();
        snooze = in.readInt();
        // Each boolean travels as one byte, 1 for true; any nonzero byte reads back as true.
        clockSwitch = in.readByte() != 0;
        repeatSelect = in.readByte() != 0;
        remindme = in.readByte() != 0;
        vibrate = in.readByte() != 0;
        // itemOpen is not read, so the rebuilt copy always starts with it false.
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeString(repeat);
        dest.writeInt(snooze);
        dest.writeByte((byte) (clockSwitch ? 1 : 0));
        dest.writeByte((byte) (repeatSelect ? 1 : 0));
        dest.writeByte((byte) (remindme ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single items and arrays from a parcel.
     */
    public static final Creator<AlarmRingItem> CREATOR = new Creator<AlarmRingItem>() {
        @Override
        public AlarmRingItem createFromParcel(Parcel in) {
            return new AlarmRingItem(in);
        }

        @Override
        public AlarmRingItem[] newArray(int size) {
            return new AlarmRingItem[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public boolean getClockSwitch() {
        return clockSwitch;
    }

    public void setClockSwitch(boolean clockSwitch) {
        this.clockSwitch = clockSwitch;
    }

    public boolean getRepeatSelect() {
        return repeatSelect;
    }

    public void setRepeatSelect(boolean repeatSelect) {
        this.repeatSelect = repeatSelect;
    }

    public boolean getRemindme() {
        return remindme;
    }

    public void setRemindme(boolean remindme) {
        this.remindme = remindme;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getItemOpen() {
        return itemOpen;
    }

    public void setItemOpen(boolean itemOpen) {
        this.itemOpen = itemOpen;
    }
}
