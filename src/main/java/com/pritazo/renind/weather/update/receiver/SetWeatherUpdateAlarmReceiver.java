/*
 * Receives an explicit broadcast and asks WeatherUpdateScheduler to arm the next update alarm.
 * sendScheduleRequest sends that broadcast through the application context, so it can be called
 * without a Context at hand.
 */
package com.pritazo.renind.weather.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.update.scheduler.WeatherUpdateScheduler;

/**
 * Receiver that schedules the alarm for the next weather update (four hours ahead).
 * */

public class SetWeatherUpdateAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions are logged rather than thrown, so a failure to schedule does not escape
        // onReceive.
        try {
            WeatherUpdateScheduler scheduler = new WeatherUpdateScheduler();
            scheduler.scheduleNextUpdate();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void sendScheduleRequest() {

        Intent intent = new Intent(AlarmClockApplication.getContext(), SetWeatherUpdateAlarmReceiver.class);
        AlarmClockApplication.getContext().sendBroadcast(intent);
    }
}
