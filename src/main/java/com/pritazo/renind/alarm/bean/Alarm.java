/*
 * Holds one alarm's settings on top of the fields inherited from WakeUp, and moves them across
 * Android Parcels. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order, because Parcel data has no field names. The opened flag is stored as an int, with 1
 * meaning open, and it drives both computeEndDate and computeTimeLeft, which store their results
 * back into the date and timeLeft fields. AlarmComparator sorts by the cached timeLeft, so
 * computeTimeLeft needs to run on each alarm before sorting. equals identifies alarms by id,
 * ignoring case.
 */
package com.pritazo.renind.alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritazo.renind.core.bean.Date;
import com.pritazo.renind.core.bean.WakeUp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;

public class Alarm extends WakeUp {

    private String name;
    private int soundType;
    private String soundPath;
    private String soundName;
    private int ringtoneType;
    private int volume;
    private int snoozeTimes;
    private int snoozeDuration;
    private int snoozeBy;
    private int dismissBy;
    /**
     * 1 means open and 0 closed; setOpened only ever writes these two values.
     */
    private int opened;
    /**
     * Milliseconds until the next start, or Long.MAX_VALUE when the alarm is closed or its start
     * has passed; refreshed by computeTimeLeft.
     */
    private long timeLeft;

    public Alarm() {
        super();
        // The id is the creation time in milliseconds as a string; equals relies on it.
        this.id = String.valueOf(System.currentTimeMillis());

        // New alarms start with volume -1, ringtone type 2 and snooze duration 2, and with
        // timeLeft at the no-upcoming-start value.
        this.volume = -1;
        this.ringtoneType = 2;
        this.snoozeDuration = 2;

        this.timeLeft = Long.MAX_VALUE;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public Alarm(Parcel parcel) {
        this.volume = -1;
        this.id = parcel.readString();
        this.date = parcel.readParcelable(Date.class.getClassLoader());
        this.weeks = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.repeatType = parcel.readInt();
        this.name = parcel.readString();
        this.soundType = parcel.readInt();
        this.soundPath = parcel.readString();
        this.soundName = parcel.readString();
        this.ringtoneType = parcel.readInt();
        this.volume = parcel.readInt();
        this.snoozeTimes = parcel.readInt();
        this.snoozeDuration = parcel.readInt();
        this.snoozeBy = parcel.readInt();
        this.dismissBy = parcel.readInt();
        this.opened = parcel.readInt();
        this.timeLeft = parcel.readLong();
    }

    /**
     * Required by Parcelable so the framework can rebuild Alarm instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Alarm> CREATOR = new Parcelable.Creator<Alarm>() {

        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }

    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSnoozeTimes() {
        return snoozeTimes;
    }

    public void setSnoozeTimes(int snoozeTimes) {
        this.snoozeTimes = snoozeTimes;
    }

    public int getSnoozeDuration() {
        return snoozeDuration;
    }

    public void setSnoozeDuration(int snoozeDuration) {
        this.snoozeDuration = snoozeDuration;
    }

    public int getSnoozeBy() {
        return snoozeBy;
    }

    public void setSnoozeBy(int snoozeBy) {
        this.snoozeBy = snoozeBy;
    }

    public int getDismissBy() {
        return dismissBy;
    }

    public void setDismissBy(int dismissBy) {
        this.dismissBy = dismissBy;
    }

    /**
     * Raw 0/1 value, which AlarmComparator uses for ordering.
     */
    public int getOpened() {
        return opened;
    }

    public boolean isOpened() {
        return 1 == opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened ? 1 : 0;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.date, flags);
        dest.writeList(this.weeks);
        dest.writeInt(this.repeatType);
        dest.writeString(this.name);
        dest.writeInt(this.soundType);
        dest.writeString(this.soundPath);
        dest.writeString(this.soundName);
        dest.writeInt(this.ringtoneType);
        dest.writeInt(this.volume);
        dest.writeInt(this.snoozeTimes);
        dest.writeInt(this.snoozeDuration);
        dest.writeInt(this.snoozeBy);
        dest.writeInt(this.dismissBy);
        dest.writeInt(this.opened);
        dest.writeLong(this.timeLeft);
    }

    /**
     * For an open alarm with a positive start time, copies that start's year, zero-based month and
     * day of month from Calendar into the date; a closed alarm, or a start of zero or less, sets
     * all three to 0.
     */
    public void computeEndDate() {
        if (isOpened()) {
            long startTime = getStartTime();
            if (startTime > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                getDate().set(year, month, day);
            } else {
                getDate().set(0, 0, 0);
            }
        } else { // close
            getDate().set(0, 0, 0);
        }
    }

    /**
     * Stores and returns the gap to the start time, so a start 60,000 ms after now gives 60,000. A
     * start at or before now, or a closed alarm, gives Long.MAX_VALUE, which AlarmAdapter shows as
     * zero seconds.
     */
    public long computeTimeLeft() {
        if (isOpened()) { // opened
            long startTime = getStartTime();
            long now = System.currentTimeMillis();
            if (startTime > now) {
                setTimeLeft(startTime - now);
            } else {
                setTimeLeft(Long.MAX_VALUE);
            }
        } else { // closed
            setTimeLeft(Long.MAX_VALUE);
        }

        return getTimeLeft();
    }

    /**
     * Puts open alarms before closed ones by negating the ascending order of the 0/1 flag, then
     * orders open alarms by ascending cached timeLeft; two closed alarms compare equal. Open
     * alarms whose start has passed hold Long.MAX_VALUE, so they sort last among the open ones.
     */
    public static class AlarmComparator implements Comparator<Alarm> {

        @Override
        public int compare(Alarm o1, Alarm o2) {
            int condition = -Integer.valueOf(o1.getOpened()).compareTo(o2.getOpened());
            if (0 == condition) {
                if (o1.isOpened() && o2.isOpened()) {
                    condition = Long.valueOf(o1.getTimeLeft()).compareTo(o2.getTimeLeft());
                }
            }
            return condition;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (!(getClass().equals(o.getClass()))) {
            return false;
        } else if (this == o) {
            return true;
        }

        Alarm another = (Alarm) o;
        if (getId() == null || another.getId() == null) {
            return false;
        } else if (getId().isEmpty() || another.getId().isEmpty()) {
            return false;
        } else if (getId().equalsIgnoreCase(another.getId())) {
            return true;
        } else {
            return false;
        }
    }

}
