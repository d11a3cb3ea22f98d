package com.pritazo.renind.weather.alert.task;

import java.util.Calendar;

/**
 * Works out the next nightly check (21:00 local time, today if still ahead, else tomorrow) and
 * arms it through WeatherAlertScheduler2. The night check compares tomorrow's forecast, so it has
 * to run before midnight.
 */
public class WeatherAlertScheduler
{
    private static final int ALERT_HOUR = 21;

    /**
     * Called at startup: fills in the default limits once, then arms the alarm.
     */
    public void schedule()
    {
        WeatherAlertDefaults.initDefaultLimits();
        scheduleAlarm();
    }

    public void scheduleAlarm()
    {
        Calendar now = Calendar.getInstance();
        Calendar calendar = (Calendar) now.clone();
        calendar.set(Calendar.HOUR_OF_DAY, ALERT_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!calendar.after(now))
        {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        new WeatherAlertScheduler2().scheduleAlert(calendar.getTimeInMillis());
    }
}
