/*
 * Shows an ongoing foreground notification with caller-supplied text and removes it when the
 * service is destroyed. startKeepService passes the text as the CONTENT_TEXT extra. onStartCommand
 * reads that extra and posts the notification under this service's fixed ID. stopKeepService ends
 * the service, and its onDestroy drops the foreground state. Every step logs and swallows its
 * exceptions.
 */
package com.pritazo.renind.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.permission.AutoStartActivity;

public class KeepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The text stays empty only if reading the extra throws, as with a null intent after a
        // sticky restart; a missing extra gives null instead.
        String text = "";
        try {
            // Content text
            text = intent.getStringExtra("CONTENT_TEXT");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        try {
            showNotification(text);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return START_STICKY;
    }


    private void showNotification(String contentText) {

        try{ // try-catch for all

            Intent intent = new Intent(AlarmClockApplication.getContext(), AutoStartActivity.class);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls, and
            // tapping the notification opens AutoStartActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(AlarmClockApplication.getContext())
                                        .setSmallIcon(R.mipmap.app_icon)
                                        .setContentTitle(AlarmClockApplication.getContext().getString(R.string.app_name))
                                        .setContentText(contentText)
                                        .setContentIntent(pendingIntent);
            Notification notification = builder.getNotification();
            // Priority is set only above API 16.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    notification.priority = Notification.PRIORITY_MAX;
                }catch (Exception e)
                {
                    ErrorLogger.log(e);
                }
            }
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
            // Repeated starts repost under the same ID, replacing the text shown.
            startForeground(0x7FFFD8EE, notification);
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideNotification();
    }

    private void hideNotification() {
        try {
            // true also removes the notification.
            stopForeground(true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void startKeepService(String contentText) {
        Context context = AlarmClockApplication.getContext();
        Intent intent = new Intent(context, KeepService.class);
        intent.putExtra("CONTENT_TEXT", contentText);
        // Uses a plain startService on every API level, not startForegroundService.
        context.startService(intent);
    }

    public static void stopKeepService() {
        Context context = AlarmClockApplication.getContext();
        Intent intent = new Intent(context, KeepService.class);
        context.stopService(intent);
    }
}
