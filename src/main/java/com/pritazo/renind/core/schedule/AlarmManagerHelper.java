/*
 * Sets and cancels wall-clock wakeup alarms through the system AlarmManager, which is fetched from
 * the application context on each call.
 */
package com.pritazo.renind.core.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.pritazo.renind.AlarmClockApplication;

public class AlarmManagerHelper {

    public AlarmManagerHelper() {}

    public void setAlarm(long timestamp, PendingIntent pendingIntent) {
        AlarmManager manager = (AlarmManager) AlarmClockApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // Uses the most exact call the OS level offers; from Android 6.0,
        // setExactAndAllowWhileIdle also fires during Doze idle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        } else {
            manager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        }
    }

    public void cancelAlarm(PendingIntent pendingIntent) {
        AlarmManager manager = (AlarmManager) AlarmClockApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        // Cancel matches by intent equality, so a newly built PendingIntent for the same intent
        // removes the earlier alarm.
        manager.cancel(pendingIntent);
    }

}
