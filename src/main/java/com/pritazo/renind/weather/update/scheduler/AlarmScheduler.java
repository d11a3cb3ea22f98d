/*
 * Schedules a broadcast to WeatherUpdateReceiver at triggerTime through a PendingIntent whose
 * identity stays the same across calls, so every call targets the same pending alarm.
 */
package com.pritazo.renind.weather.update.scheduler;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;
import com.pritazo.renind.weather.update.receiver.WeatherUpdateReceiver;

/**
 * Set alarm to update weather information
 * */

public class AlarmScheduler {

    public void scheduleAlarm(long triggerTime) {

        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());

        long currentMilliseconds = preferences.weatherUpdateTime().get();
        // A negative stored time is treated as unset and is replaced by the current time once;
        // later calls reuse it, so a stored 1000 always yields a URI ending in update1000.
        if (currentMilliseconds < 0) {
            currentMilliseconds = System.currentTimeMillis();
            preferences.weatherUpdateTime().put(currentMilliseconds);
        }

        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getContext(), WeatherUpdateReceiver.class);
        intent.setData(Uri.parse("content://com.example.renind/weather/update" + currentMilliseconds));
        // FLAG_CANCEL_CURRENT discards any existing PendingIntent with the same data URI and
        // request code 0 before this one is created.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            AlarmClockApplication.getContext(),
            0,
            intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManagerHelper helper = new AlarmManagerHelper();
        helper.cancelAlarm(pendingIntent);
        helper.setAlarm(triggerTime, pendingIntent);
    }
}
