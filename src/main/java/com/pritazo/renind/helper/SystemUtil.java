/*
 * Maps Calendar day and month numbers to localized name strings, and wraps a few system queries:
 * vibration, the default locale's country and language, and color resources. Day numbers follow
 * Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) and month numbers follow Calendar.MONTH (0 is
 * January, 11 is December). Values outside those ranges fall back to Sunday or January.
 */
package com.pritazo.renind.helper;

import android.content.Context;
import android.os.Vibrator;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;

import java.util.Locale;

public class SystemUtil {

    /**
     * Accepts Calendar.get(DAY_OF_WEEK) directly: Calendar.MONDAY is 2 and gives the Monday
     * string.
     */
    public static String getDayName(int day) {
        switch (day) {
            case 1:
                return AlarmClockApplication.getInstance().getString(R.string.common_sunday);
            case 2:
                return AlarmClockApplication.getInstance().getString(R.string.common_monday);
            case 3:
                return AlarmClockApplication.getInstance().getString(R.string.common_tuesday);
            case 4:
                return AlarmClockApplication.getInstance().getString(R.string.common_wednesday);
            case 5:
                return AlarmClockApplication.getInstance().getString(R.string.common_thursday);
            case 6:
                return AlarmClockApplication.getInstance().getString(R.string.common_friday);
            case 7:
                return AlarmClockApplication.getInstance().getString(R.string.common_saturday);
            default:
                return AlarmClockApplication.getInstance().getString(R.string.common_sunday);
        }
    }

    /**
     * Months are zero-based as in Calendar.get(MONTH). Passing 12 for December falls to the
     * default and returns January.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case 0:
                return AlarmClockApplication.getInstance().getString(R.string.common_january);
            case 1:
                return AlarmClockApplication.getInstance().getString(R.string.common_february);
            case 2:
                return AlarmClockApplication.getInstance().getString(R.string.common_march);
            case 3:
                return AlarmClockApplication.getInstance().getString(R.string.common_april);
            case 4:
                return AlarmClockApplication.getInstance().getString(R.string.common_may);
            case 5:
                return AlarmClockApplication.getInstance().getString(R.string.common_june);
            case 6:
                return AlarmClockApplication.getInstance().getString(R.string.common_july);
            case 7:
                return AlarmClockApplication.getInstance().getString(R.string.common_august);
            case 8:
                return AlarmClockApplication.getInstance().getString(R.string.common_september);
            case 9:
                return AlarmClockApplication.getInstance().getString(R.string.common_october);
            case 10:
                return AlarmClockApplication.getInstance().getString(R.string.common_november);
            case 11:
                return AlarmClockApplication.getInstance().getString(R.string.common_december);
            default:
                return AlarmClockApplication.getInstance().getString(R.string.common_january);
        }
    }

    public static void vibrate() {
        Vibrator v = (Vibrator) AlarmClockApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern {0, 300} means no delay, then 300 ms of vibration. A repeat index of -1
        // plays it once, and the VIBRATE permission is needed.
        v.vibrate(new long[]{0, 300}, -1);
    }

    public static String getCountry() {
        // Gives the region code of the default locale, or an empty string when the locale has no
        // region.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        // Gives the language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    public static int getColor(int id) {
        // This Resources.getColor overload ignores the theme, and an unknown id throws
        // Resources.NotFoundException.
        return AlarmClockApplication.getInstance().getResources().getColor(id);
    }

}
