/*
 * Maps a java.util.Calendar day-of-week constant to its localized name, read from string resources
 * through the application context.
 */
package com.pritazo.renind.result.weekday;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;

import java.util.Calendar;

public class WeekdayNames {

    /**
     * Accepts Calendar.SUNDAY (1) through Calendar.SATURDAY (7). Any other value, such as 0 or 8,
     * falls back to the Sunday name instead of throwing. The application context must already
     * exist when this is called.
     */
    public static String getWeekdayName(int weekday) {
        switch (weekday) {
            case Calendar.SUNDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_sunday);
            case Calendar.MONDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_monday);
            case Calendar.TUESDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_tuesday);
            case Calendar.WEDNESDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_wednesday);
            case Calendar.THURSDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_thursday);
            case Calendar.FRIDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_friday);
            case Calendar.SATURDAY:
                return AlarmClockApplication.getContext().getString(R.string.result_saturday);
            default:
                return AlarmClockApplication.getContext().getString(R.string.result_sunday);
        }
    }
}
