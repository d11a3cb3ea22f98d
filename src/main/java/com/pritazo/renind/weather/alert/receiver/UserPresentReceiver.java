/*
 * Starts the weather alert service with source code 2 when this receiver gets a broadcast, but at
 * most once per calendar day and only from 4 a.m. onward. The day it last fired is stored in
 * AppPreferences as that day's local-midnight timestamp, so the once-a-day test becomes a single
 * comparison.
 */
package com.pritazo.renind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.alert.service.WeatherAlertService;

import java.util.Calendar;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Calendar now = Calendar.getInstance();
            int todayHour = now.get(Calendar.HOUR_OF_DAY);

            // Truncating to local midnight gives one value per day. A broadcast at 09:15 and
            // another at 22:40 on the same day produce the same today, so the second one fails
            // today > lastTime.
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            long today = now.getTimeInMillis();
            AppPreferences prefs = new AppPreferences(context);
            long lastTime = prefs.userPresentAlertTime().get();
            // At most once per day, and not before 4 a.m.
            if (today > lastTime && todayHour >= 4) {
                // The day is stored before the service starts, so a later broadcast that day is
                // skipped even if starting the service throws.
                prefs.userPresentAlertTime().put(today);

                WeatherAlertService.startAlert(context, 2);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
