/*
 * Holds a wake-up's id, date, weekday list and repeat code, and computes its next firing time in
 * epoch milliseconds from the current clock. getStartTime first checks that id and date are set,
 * then picks one private calculator by repeat code. Each calculator builds a Calendar in the
 * default time zone from the stored fields, and moves it forward by a day, week, month or year
 * when the result is not in the future. A result of -1 means there is no future time. toJson
 * serializes the instance with Gson.
 */
package com.pritazo.renind.core.bean;

import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Base class for scheduled wake-ups.
 *
 */
public abstract class WakeUp implements Parcelable {

    protected String id;

    protected Date date;

    /**
     * Holds Calendar.DAY_OF_WEEK numbers, 1 for Sunday to 7 for Saturday, because the weekday
     * calculator looks them up by that value.
     */
    protected ArrayList<Integer> weeks;

    /**
     * Repeat code read by the predicates below: 0 none, 1 a fixed date, 2 daily, 3 weekly, 4
     * monthly, 5 yearly, and 6 and 7 the weekday variants.
     */
    protected int repeatType;

    public WakeUp() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(ArrayList<Integer> weeks) {
        this.weeks = weeks;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public boolean available() {
        return getId() != null
                && getDate() != null;
    }

    public boolean isRepeatTypeNone() {
        return getRepeatType() == 0;
    }

    public boolean isRepeatTypeTimeNo() {
        return getRepeatType() == 1;
    }

    public boolean isRepeatTypeTimeDaily() {
        return getRepeatType() == 2;
    }

    public boolean isRepeatTypeTimeWeekly() {
        return getRepeatType() == 3;
    }

    public boolean isRepeatTypeTimeMonthly() {
        return getRepeatType() == 4;
    }

    public boolean isRepeatTypeTimeYearly() {
        return getRepeatType() == 5;
    }

    public boolean isRepeatTypeWeeksNo() {
        return getRepeatType() == 6;
    }

    /**
     * Code 0 with a non-empty weekday list also counts as a weekday repeat, so such a wake-up goes
     * to the weekday calculator.
     */
    public boolean isRepeatTypeWeeksYes() {
        return getRepeatType() == 7
                || (isRepeatTypeNone() && getWeeks() != null && !getWeeks().isEmpty());
    }

    /**
     * Codes 1 and 6, and code 0 without weekdays, are not repeating.
     */
    public boolean isRepeat() {
        return isRepeatTypeTimeDaily()
                || isRepeatTypeTimeWeekly()
                || isRepeatTypeTimeMonthly()
                || isRepeatTypeTimeYearly()
                || isRepeatTypeWeeksYes();
    }

    /**
     * Order matters here. The weekday test comes after every fixed code, so code 0 with weekdays
     * reaches getWeeksYesStartTime, while code 0 without weekdays and any code above 7 fall
     * through to getNoneStartTime.
     */
    public long getStartTime() {
        if (available()) {
            if (isRepeatTypeTimeNo()) {
                return getTimeNoStartTime();
            } else if (isRepeatTypeTimeDaily()) {
                return getTimeDailyStartTime();
            } else if (isRepeatTypeTimeWeekly()) {
                return getTimeWeeklyStartTime();
            } else if (isRepeatTypeTimeMonthly()) {
                return getTimeMonthlyStartTime();
            } else if (isRepeatTypeTimeYearly()) {
                return getTimeYearlyStartTime();
            } else if (isRepeatTypeWeeksNo()) {
                return getWeeksNoStartTime();
            } else if (isRepeatTypeWeeksYes()) {
                return getWeeksYesStartTime();
            } else {
                return getNoneStartTime();
            }
        }
        return -1L;
    }

    private long getTimeNoStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getDate().getYear());
        calendar.set(Calendar.MONTH, getDate().getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, getDate().getDay());
        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = calendar.getTimeInMillis();

        // A fixed date that has already passed yields -1 instead of rolling forward.
        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            return -1L;
        }
    }

    private long getTimeDailyStartTime() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = calendar.getTimeInMillis();

        // Example: at 09:00 now, a stored 08:30 gives tomorrow at 08:30, while a stored 10:00
        // gives today at 10:00.
        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis();
        }
    }

    private long getTimeWeeklyStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getDate().getYear());
        calendar.set(Calendar.MONTH, getDate().getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, getDate().getDay());
        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        // Only the weekday of the stored date is used; its year, month and day are dropped after
        // this line.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        Calendar correctCalendar = Calendar.getInstance();
        // Weekday numbers compare in week order only in a week that begins on Sunday (1).
        correctCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Example: today is Wednesday (4) and the stored day is Monday (2). Monday of this week is
        // set, then a week is added, giving next Monday.
        if (day >= correctCalendar.get(Calendar.DAY_OF_WEEK)) {
            correctCalendar.set(Calendar.DAY_OF_WEEK, day);
        } else {
            correctCalendar.set(Calendar.DAY_OF_WEEK, day);
            correctCalendar.add(Calendar.WEEK_OF_MONTH, 1);
        }

        correctCalendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        correctCalendar.set(Calendar.MINUTE, getDate().getMinute());
        correctCalendar.set(Calendar.SECOND, getDate().getSecond());
        correctCalendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = correctCalendar.getTimeInMillis();

        // When the weekday is today and the time has already passed, for example Wednesday 08:00
        // checked at 09:00, the result moves one week on.
        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            correctCalendar.add(Calendar.WEEK_OF_MONTH, 1);
            return correctCalendar.getTimeInMillis();
        }
    }

    /**
     * The stored day of month in the current month, else in the next month. A month with fewer
     * days uses its last day.
     */
    private long getTimeMonthlyStartTime() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DAY_OF_MONTH, Math.min(getDate().getDay(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = calendar.getTimeInMillis();

        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            calendar.add(Calendar.MONTH, 1);
            // add keeps the clamped day, so the target day is applied again. Example: stored 31 in
            // April gives April 30; once past, add gives May 30, and this line restores May 31.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(getDate().getDay(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return calendar.getTimeInMillis();
        }
    }

    private long getTimeYearlyStartTime() {
        Calendar calendar = Calendar.getInstance();
        // The stored year is ignored: the date is taken in the current year and pushed to next
        // year once it has passed.
        calendar.set(Calendar.MONTH, getDate().getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, getDate().getDay());
        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = calendar.getTimeInMillis();

        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            calendar.add(Calendar.YEAR, 1);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Code 6 never yields a time.
     */
    private long getWeeksNoStartTime() {
        return -1L;
    }

    private long getWeeksYesStartTime() {
        Calendar calendar = Calendar.getInstance();

        // checks today and the following eight days
        for (int i = 0; i <= 8; i++) {
            // Today is day 0. A match today whose time has passed lets the scan continue, so the
            // same weekday next week, at day 7, is still reached.
            int day = calendar.get(Calendar.DAY_OF_WEEK);

            // contains compares boxed Integer values, so weeks must hold DAY_OF_WEEK numbers; if
            // it holds no value from 1 to 7, the loop ends and returns -1.
            if (getWeeks().contains(day)) {
                calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
                calendar.set(Calendar.MINUTE, getDate().getMinute());
                calendar.set(Calendar.SECOND, getDate().getSecond());
                calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

                long startTime = calendar.getTimeInMillis();

                if (startTime > System.currentTimeMillis()) {
                    return startTime;
                }
            }

            // Days without a match keep the current time of day; only a matched day gets the
            // stored time.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return -1L;
    }

    /**
     * Same rule as the daily case: today at the stored time, else tomorrow.
     */
    private long getNoneStartTime() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, getDate().getHour());
        calendar.set(Calendar.MINUTE, getDate().getMinute());
        calendar.set(Calendar.SECOND, getDate().getSecond());
        calendar.set(Calendar.MILLISECOND, getDate().getMillisecond());

        long startTime = calendar.getTimeInMillis();

        if (startTime > System.currentTimeMillis()) {
            return startTime;
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Gson reads the runtime class, so subclass fields are included.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

}
