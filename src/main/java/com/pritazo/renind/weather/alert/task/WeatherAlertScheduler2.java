package com.pritazo.renind.weather.alert.task;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;
import com.pritazo.renind.weather.alert.receiver.WeatherAlertReceiver;

public class WeatherAlertScheduler2
{
    public WeatherAlertScheduler2()
    {
    }

    /**
     * The request id is the stored alert time, taken from the clock once when negative. Reusing it
     * keeps the intent data unchanged, so the earlier alarm is matched, cancelled and replaced
     * rather than joined by a second one.
     */
    public void scheduleAlert(long time)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        long currentAlertTime = preferences.getWeatherAlertTime().get();
        long id = currentAlertTime;
        if(id < 0)
        {
            id = System.currentTimeMillis();
            preferences.getWeatherAlertTime().put(id);
        }

        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getContext(), WeatherAlertReceiver.class);
        intent.setData(Uri.parse("content://com.example.renind/weather/alert" + id));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmClockApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManagerHelper helper = new AlarmManagerHelper();
        helper.cancelAlarm(pendingIntent);
        helper.setAlarm(time, pendingIntent);
    }
}
