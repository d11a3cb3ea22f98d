/*
 * Reschedules the weather alert alarm whenever this receiver gets a broadcast.
 * sendSetAlarmBroadcast sends an explicit broadcast to this same receiver, so callers trigger
 * scheduling through the receiver rather than calling the scheduler themselves.
 */
package com.pritazo.renind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.alert.task.WeatherAlertScheduler;

public class SetWeatherAlertAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new WeatherAlertScheduler().scheduleAlarm();
        } catch (Exception e) {
            // Scheduling exceptions are logged here and never leave onReceive.
            ErrorLogger.log(e);
        }
    }

    public static void sendSetAlarmBroadcast() {
        Intent intent = new Intent(AlarmClockApplication.getContext(), SetWeatherAlertAlarmReceiver.class);
        AlarmClockApplication.getContext().sendBroadcast(intent);
    }

}
