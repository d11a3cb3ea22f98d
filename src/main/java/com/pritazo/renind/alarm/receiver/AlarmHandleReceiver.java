/*
 * Turns a fired alarm broadcast into the dismiss screen. onReceive gets the Alarm from a
 * serialized byte extra or, failing that, by looking it up in the provider by id, and then hands
 * it to DismissLauncher. Any missing piece is logged to ErrorLogger and the broadcast is dropped.
 */
package com.pritazo.renind.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.parcel.AlarmSerializer;
import com.pritazo.renind.alarm.schedule.DismissLauncher;

/**
 * Opens the dismiss screen when an alarm set by AlarmIntentScheduler fires.
 */
public class AlarmHandleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent carries neither source of the alarm, so it is logged and nothing is
        // launched.
        if (intent == null) {
            ErrorLogger.log(new RuntimeException());
            return;
        }

        Alarm alarm = null;
        byte[] bytes = intent.getByteArrayExtra("ALARM");
        // The serialized alarm comes first; without it the alarm is looked up by the id that
        // ends the intent's data URI.
        if (bytes == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // queryById may return null when no stored alarm has that id, which the check
                // below catches.
                alarm = new AlarmProviderDao().queryById(uri.getLastPathSegment());
            }
        } else {
            alarm = AlarmSerializer.deserialize(bytes, Alarm.CREATOR);
        }

        // Reached with null when the URI is absent, the lookup finds nothing or deserialization
        // yields nothing; no screen opens then.
        if (alarm == null) {
            ErrorLogger.log(new RuntimeException());
            return;
        }

        new DismissLauncher().launchDismiss(alarm);
    }
}
