package com.pritazo.renind.alarm.schedule;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.parcel.AlarmSerializer;
import com.pritazo.renind.alarm.receiver.AlarmHandleReceiver;
import com.pritazo.renind.core.schedule.AlarmManagerHelper;

/**
 * Schedule an alarm or cancel an alarm.
 */
public class AlarmIntentScheduler {
    /**
     * Set up an alarm trigger at given time.
     *
     * @param timeInMillis alarm earliest time to trigger
     * @param alarm        the alarm
     */
    public void setAlarm(long timeInMillis, Alarm alarm) {
        // Cancel existing alarms with the same ID
        cancelAlarm(alarm);

        new AlarmManagerHelper().setAlarm(timeInMillis, buildPendingIntent(alarm));
    }

    private PendingIntent buildPendingIntent(Alarm alarm) {
        Intent intent = new Intent();

        intent.setClass(AlarmClockApplication.getContext(), AlarmHandleReceiver.class);
        // To make the intent unique
        Uri uri = Uri.parse("content://com.pritazo.renind/alarm/" + alarm.getId());
        intent.setData(uri);
        intent.putExtra("ALARM", AlarmSerializer.serialize(alarm));
        // Every alarm uses request code 0, so only the data URI tells their intents apart.
        // FLAG_CANCEL_CURRENT drops any earlier intent for this ID, so the extra always holds the
        // alarm as currently serialized.
        return PendingIntent.getBroadcast(AlarmClockApplication.getContext(), 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    /**
     * Disable the alarm.
     *
     * @param alarm the alarm to be disabled
     */
    public void cancelAlarm(Alarm alarm) {
        // A rebuilt intent with the same receiver and URI identifies the one to cancel. Because it
        // is built with FLAG_CANCEL_CURRENT, building it already cancels the earlier one.
        new AlarmManagerHelper().cancelAlarm(buildPendingIntent(alarm));
    }
}
