/*
 * Serves as the target of the alarm PendingIntent built by AlarmScheduler; each firing re-arms the
 * chain before the weather update starts.
 */
package com.pritazo.renind.weather.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.update.scheduler.WeatherUpdateStarter;

/**
 * Receiver that requests the next update alarm first and then starts updating weather information.
 * */

public class WeatherUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Separate try blocks keep the two steps independent, so if rescheduling throws, the
        // update service is still started.
        try {
            SetWeatherUpdateAlarmReceiver.sendScheduleRequest();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        try {
            WeatherUpdateStarter starter = new WeatherUpdateStarter();
            starter.startUpdateService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
