/*
 * Posts the weather alert notification. Tapping it opens MainActivity with FROM set to 1 and with
 * the alert's source code, so the activity can tell that it was opened from an alert and which
 * kind of alert it was. Any failure while building or posting the notification is logged rather
 * than thrown.
 */
package com.pritazo.renind.weather.alert.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;

public class WeatherNotifier {

    public void showAlert(String alertText, int alertFrom) {
        try {
            NotificationManager notificationManager = (NotificationManager)
                    AlarmClockApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            Intent startAppIntent = new Intent(AlarmClockApplication.getContext(), MainActivity.class);
            startAppIntent.putExtra("FROM", 1);
            // The same source code travels on to the activity, where
            // WeatherSettings.handleAlertIntent can read it.
            startAppIntent.putExtra("WEATHER_ALERT_FROM", alertFrom);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the
            // extras always match the latest alert. FLAG_IMMUTABLE stops others from changing the
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getContext(),
                    0, startAppIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(AlarmClockApplication.getContext());
            builder.setSmallIcon(R.mipmap.weather_alert_notification_icon);
            builder.setContentTitle(AlarmClockApplication.getContext().getString(R.string.weather_alert_title));
            builder.setContentText(alertText);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.getNotification();
            // Assigning to flags replaces every flag the builder set. FLAG_AUTO_CANCEL removes the
            // notification once it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 10008 makes a new alert replace one that is still shown instead of
            // stacking.
            notificationManager.notify(10008, notification);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
