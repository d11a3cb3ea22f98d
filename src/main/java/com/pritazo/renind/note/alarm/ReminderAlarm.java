/*
 * Arms and disarms one broadcast alarm per reminder. schedule first cancels any alarm for the same
 * reminder, then sets a new one. That alarm's PendingIntent targets ReminderHandleReceiver and
 * carries the serialized reminder.
 */
package com.pritazo.renind.note.alarm;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.alarm.parcel.AlarmSerializer;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.receiver.ReminderHandleReceiver;

public class ReminderAlarm {
    public void schedule(long startTime, Reminder reminder) {
        cancel(reminder);
        AlarmManagerHelper alarmHelper = new AlarmManagerHelper();
        alarmHelper.setAlarm(startTime, buildPendingIntent(reminder));
    }

    /**
     * The data URI ends in the reminder id. With the shared request code 0, intents for different
     * reminders therefore stay distinct, while one rebuilt for the same id matches the alarm
     * already set, which cancel depends on. FLAG_CANCEL_CURRENT drops any existing matching
     * PendingIntent, so the extras are always the latest.
     */
    private PendingIntent buildPendingIntent(Reminder reminder) {
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getInstance(), ReminderHandleReceiver.class);
        Uri data = Uri.parse("content://com.pritazo.renind/reminder/" + reminder.getId());
        intent.setData(data);
        intent.putExtra("REMINDER", AlarmSerializer.serialize(reminder));
        return PendingIntent.getBroadcast(
                AlarmClockApplication.getInstance(),
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancel(Reminder reminder) {
        AlarmManagerHelper alarmHelper = new AlarmManagerHelper();
        alarmHelper.cancelAlarm(buildPendingIntent(reminder));
    }
}
