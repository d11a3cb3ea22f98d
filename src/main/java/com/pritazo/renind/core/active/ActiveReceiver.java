/*
 * On each active broadcast, re-arms the next one through ActiveSetup and then reschedules all
 * alarms and reminders. The two steps sit in separate try blocks, so rescheduling still runs if
 * re-arming throws.
 */
package com.pritazo.renind.core.active;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.core.schedule.ScheduleDispatcher;

/**
 * Receiver for the periodic active broadcast; re-arms it and reschedules alarms and reminders.
 *
 */
public class ActiveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            new ActiveSetup().start();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        try {
            new ScheduleDispatcher().rescheduleAll();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
