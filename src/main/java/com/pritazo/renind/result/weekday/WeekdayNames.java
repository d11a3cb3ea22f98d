package com.pritazo.renind.result.weekday;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;

public class WeekdayNames {

    public static String getWeekdayName(int weekday) {
        switch (weekday) {
            case 1:
                return AlarmClockApplication.getContext().getString(R.string.result_sunday);
            case 2:
                return AlarmClockApplication.getContext().getString(R.string.result_monday);
            case 3:
                return AlarmClockApplication.getContext().getString(R.string.result_tuesday);
            case 4:
                return AlarmClockApplication.getContext().getString(R.string.result_wednesday);
            case 5:
                return AlarmClockApplication.getContext().getString(R.string.result_thursday);
            case 6:
                return AlarmClockApplication.getContext().getString(R.string.result_friday);
            case 7:
                return AlarmClockApplication.getContext().getString(R.string.result_saturday);
            default:
                return AlarmClockApplication.getContext().getString(R.string.result_sunday);
        }
    }
}
