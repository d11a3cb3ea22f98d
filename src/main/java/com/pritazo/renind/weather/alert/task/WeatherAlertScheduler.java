/*
 * Computes the next 21:00 on the local clock and hands it to scheduleAlert, which replaces any
 * armed check with a broadcast to WeatherAlertReceiver. schedule puts the limits setup in front
 * for startup, while scheduleAlarm alone just re-arms.
 */
package com.pritazo.renind.weather.alert.task;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;
import com.pritazo.renind.weather.alert.receiver.WeatherAlertReceiver;

import java.util.Calendar;

/**
 * Works out the next nightly check (21:00 local time, today if still ahead, else tomorrow) and
 * arms it through scheduleAlert. The night check compares tomorrow's forecast, so it has
 * to run before midnight.
 */
public class WeatherAlertScheduler
{
    private static final int ALERT_HOUR = 21;

    public WeatherAlertScheduler()
    {
    }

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
        // A copy, so now stays the reference point for the comparison below.
        Calendar calendar = (Calendar) now.clone();
        calendar.set(Calendar.HOUR_OF_DAY, ALERT_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 20:30 it stays at 21:00 today. At exactly 21:00, or at 22:15, it is not after now, so
        // it moves to 21:00 tomorrow.
        if (!calendar.after(now))
        {
            // DAY_OF_YEAR also rolls over month and year ends, from a month's last day to the next
            // month's first.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        scheduleAlert(calendar.getTimeInMillis());
    }

    /**
     * The request id is the stored alert time, taken from the clock once when negative. Reusing it
     * keeps the intent data unchanged, so the earlier alarm is matched, cancelled and replaced
     * rather than joined by a second one.
     */
    public void scheduleAlert(long time)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        long id = preferences.getWeatherAlertTime().get();
        if(id < 0)
        {
            id = System.currentTimeMillis();
            preferences.getWeatherAlertTime().put(id);
        }

        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getContext(), WeatherAlertReceiver.class);
        intent.setData(Uri.parse("content://com.example.renind/weather/alert" + id));
        // FLAG_CANCEL_CURRENT drops the old PendingIntent and builds a new one. FLAG_IMMUTABLE
        // gives the explicit mutability choice that newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmClockApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManagerHelper helper = new AlarmManagerHelper();
        helper.cancelAlarm(pendingIntent);
        helper.setAlarm(time, pendingIntent);
    }
}
