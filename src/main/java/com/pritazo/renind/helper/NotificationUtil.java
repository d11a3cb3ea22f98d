/*
 * Posts and cancels status-bar notifications through the application-wide context, and each one
 * opens MainActivity when tapped. notify and cancelDefaultNotification share the fixed id 10001,
 * so a new default message replaces the previous one. Other ids go through postNotification and
 * cancelNotification directly, and failures are logged, not thrown.
 */
package com.pritazo.renind.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;

public class NotificationUtil {

    public static void notify(String message) {
        postNotification(10001, AlarmClockApplication.getInstance().getString(R.string.app_name), message);
    }

    public static void postNotification(int id, String title, String text) {
        try {
            NotificationManager mNM = (NotificationManager) AlarmClockApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(AlarmClockApplication.getInstance(), MainActivity.class);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 and makes a
            // new one. Newer Android versions require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pi = PendingIntent.getActivity(AlarmClockApplication.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notify = new Notification.Builder(AlarmClockApplication.getInstance())
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pi)
                    .getNotification();
            // The assignment replaces any other flags, and auto-cancel removes the notification
            // once it is tapped.
            notify.flags = Notification.FLAG_AUTO_CANCEL;
            // Posting with an id already shown updates that notification instead of adding a
            // second one.
            mNM.notify(id, notify);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static void cancelDefaultNotification() {
        cancelNotification(10001);
    }

    public static void cancelNotification(int id) {
        try {
            NotificationManager mNM = (NotificationManager) AlarmClockApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancel(id);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

}
