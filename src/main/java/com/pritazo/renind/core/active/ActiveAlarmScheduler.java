/*
 * Arms a broadcast to ActiveReceiver thirty minutes from now and records when the cycle first
 * started. Each call replaces the pending alarm for the same intent.
 */
package com.pritazo.renind.core.active;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;

/**
 * Schedules the next active broadcast thirty minutes ahead.
 *
 */
public class ActiveAlarmScheduler {

    public ActiveAlarmScheduler() {}

    public void scheduleNext() {
        long start = AlarmClockApplication.getPreferences().getActiveStartTime().get();
        // A stored start of zero or less means none is recorded, so the current time becomes the
        // start and is kept for later calls.
        if (start <= 0) {
            start = System.currentTimeMillis();
            AlarmClockApplication.getPreferences().getActiveStartTime().put(start);
        }

        long triggerTime = System.currentTimeMillis() + 30 * DateUtils.MINUTE_IN_MILLIS;

        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getContext(), ActiveReceiver.class);
        // The start time in the data URI is part of intent matching, so calls with the same start
        // reuse one alarm and cancel it.
        intent.setData(Uri.parse("content://renind.example/active/alarm/" + start));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmClockApplication.getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManagerHelper helper = new AlarmManagerHelper();
        helper.cancelAlarm(pendingIntent);
        helper.setAlarm(triggerTime, pendingIntent);
    }
}
