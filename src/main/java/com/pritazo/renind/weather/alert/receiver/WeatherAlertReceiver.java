/*
 * Handles the alarm broadcast in two steps: it first asks for the next alarm to be set, then
 * starts the alert service with source code 1. Each step has its own try block, so a failure while
 * rescheduling still lets the weather check run.
 */
package com.pritazo.renind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.alert.service.WeatherAlertService;

public class WeatherAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SetWeatherAlertAlarmReceiver.sendSetAlarmBroadcast();
        } catch (Exception e) { ErrorLogger.log(e); }

        try {
            WeatherAlertService.startAlert(AlarmClockApplication.getContext(), 1);
        } catch (Exception e) { ErrorLogger.log(e); }
    }

}
