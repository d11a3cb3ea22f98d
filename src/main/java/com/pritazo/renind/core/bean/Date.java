/*
 * Value holder for the parts of a wake-up moment. The seven ints are written to a Parcel in one
 * fixed order, and the Parcel constructor must read them back in that same order. getEndTime turns
 * them into epoch milliseconds through Calendar.
 */
package com.pritazo.renind.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A date and time of day of a wake-up. month is zero-based, as in Calendar.MONTH.
 */
public class Date implements Parcelable {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;

    /**
     * A time of day only; the date part stays 0 until set is called.
     */
    public Date(int hour, int minute) {
        this(0, 0, 0, hour, minute, 0, 0);
    }

    public Date(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
    }

    protected Date(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order: year,
        // month, day, hour, minute, second, millisecond.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /**
     * Sets only the date part; the time of day is kept.
     */
    public void set(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    /**
     * Epoch milliseconds of this exact date and time in the default time zone.
     */
    public long getEndTime() {
        Calendar calendar = Calendar.getInstance();
        // This overload does not touch the millisecond field, which still holds the current
        // instant's value, so it is set separately below; otherwise the result could be off by up
        // to 999 ms.
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        // Calendar is lenient by default, so out-of-range parts roll over here: minute 75 becomes
        // 15 minutes past the next hour.
        return calendar.getTimeInMillis();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeInt(millisecond);
    }

    /**
     * Required by Parcelable to rebuild instances; it delegates to the Parcel constructor.
     */
    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };

}
