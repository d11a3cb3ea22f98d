/*
 * Builds the current local time as a zero-padded 24-hour "HH:mm" string, so 9:05 gives "09:05" and
 * 14:30 gives "14:30".
 */
package com.pritazo.renind.lockscreen.timer;

import java.util.Calendar;

public class TimeFormatter {
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        StringBuffer sb = new StringBuffer("");
        // HOUR_OF_DAY runs from 0 to 23, so midnight shows as "00".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sb.append("0").append(hour);
        } else {
            sb.append(hour);
        }

        sb.append(":");

        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }

        return sb.toString();
    }
}
