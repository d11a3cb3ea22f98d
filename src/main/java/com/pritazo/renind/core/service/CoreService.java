/*
 * Runs a long-lived started and bound service that creates a CoreStarter when created and stops it
 * when destroyed, and hands binding callers a stub whose calls feed the scheduling code. The
 * static helpers start or bind it through the application context, using a foreground start on
 * Android 8.0 and later, which obliges onStartCommand to call startForeground. Each start puts the
 * service in the foreground with a notification shaped by API level. On 4.3 and later each start
 * also launches InnerService, which posts a notification under the same ID, removes it, and stops
 * itself.
 */
package com.pritazo.renind.core.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.core.service.server.CoreServiceBinder;
import com.pritazo.renind.core.startup.CoreStarter;

public class CoreService extends Service {

    /**
     * Set in onCreate and stopped in onDestroy, so onDestroy relies on onCreate having run first.
     */
    private CoreStarter helper;

    /**
     * A short-lived helper: every start makes it foreground, then takes it out of the foreground
     * and stops it.
     */
    public static class InnerService extends Service {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // On 8.0 and later a notification needs a channel, so the channel keyed by the package
            // name is created first; creating it again with the same ID is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getPackageName();
                String channelName = CoreService.class.getName();
                NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(AlarmClockApplication.getContext(), channelId).setSmallIcon(R.mipmap.notification_icon).build();
                notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
                startForeground(0x7FFFD8EF, notification);
                // true removes the notification just posted, and stopSelf ends the helper right
                // after.
                stopForeground(true);
                stopSelf();
            }
            else {
                Notification notification = new Notification.Builder(AlarmClockApplication.getContext()).setSmallIcon(R.mipmap.notification_icon).build();
                notification.priority = Notification.PRIORITY_MAX;
                notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
                startForeground(0x7FFFD8EF, notification);
                stopForeground(true);
                stopSelf();
            }
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            // This is a start-only service, so any bind attempt throws.
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        helper = new CoreStarter(CoreService.this);
        helper.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below 4.3 a bare Notification with no builder is passed to startForeground, and
        // InnerService is not started on that path.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
            startForeground(0x7FFFD8EF, notification);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName();
            String channelName = CoreService.class.getName();
            NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            // InnerService is started before this service's own startForeground, and both use the
            // same notification ID.
            startService(new Intent(CoreService.this, InnerService.class));
            Notification notification = new Notification.Builder(AlarmClockApplication.getContext(), channelId).setSmallIcon(R.mipmap.notification_icon).build();
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
            startForeground(0x7FFFD8EF, notification);
        }
        else {
            startService(new Intent(CoreService.this, InnerService.class));
            Notification notification = new Notification.Builder(AlarmClockApplication.getContext()).setSmallIcon(R.mipmap.notification_icon).build();
            notification.priority = Notification.PRIORITY_MAX;
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_ONGOING_EVENT;
            startForeground(0x7FFFD8EF, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new stub whose calls reach ScheduleDispatcher in this process.
        return new CoreServiceBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.stop();
    }

    /**
     * On 8.0 and later the service must then call startForeground, which onStartCommand does on
     * every path.
     */
    public static void startCoreService() {
        Context context = AlarmClockApplication.getContext();
        Intent intent = new Intent(context, CoreService.class);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }

    public static void bindCoreService(ServiceConnection connection) {
        Context context = AlarmClockApplication.getContext();
        Intent intent = new Intent(context, CoreService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone runs
        // onCreate and starts the CoreStarter.
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

    public static void unbindCoreService(ServiceConnection connection) {
        Context context = AlarmClockApplication.getContext();
        // The connection must be the same object that was bound; an unknown connection makes
        // unbindService throw IllegalArgumentException.
        context.unbindService(connection);
    }
}
