/*
 * Runs the weather check on IntentService's worker thread. startAlert packs a source code into the
 * WEATHER_ALERT_FROM extra and starts the service. onHandleIntent reads the code back and passes
 * it to WeatherAlertChecker, so senders decide which kind of check runs.
 */
package com.pritazo.renind.weather.alert.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.alert.task.WeatherAlertChecker;

public class WeatherAlertService extends IntentService {

    public WeatherAlertService() {
        super("WEATHER_ALERT_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
            // -1 is the default for a missing extra, so intents not built by startAlert do
            // nothing.
            if (from != -1) {
                new WeatherAlertChecker().checkWeather(from);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void startAlert(Context context, int from) {
        Intent intent = new Intent(context, WeatherAlertService.class);
        intent.putExtra("WEATHER_ALERT_FROM", from);
        context.startService(intent);
    }

}
