/*
 * Implements the binder calls by handing each alarm or reminder to a fresh ScheduleDispatcher, so
 * no dispatcher state carries over between calls. Cross-process calls run on a binder thread;
 * local calls run on the caller's thread.
 */
package com.pritazo.renind.core.service.server;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.core.schedule.ScheduleDispatcher;
import com.pritazo.renind.note.bean.Reminder;

public class CoreServiceBinder extends ICoreServiceBinder.Stub {

    @Override
    public void scheduleAlarm(final Alarm alarm) {
        new ScheduleDispatcher().addAlarm(alarm);
    }

    @Override
    public void cancelAlarm(final Alarm alarm) {
        new ScheduleDispatcher().removeAlarm(alarm);
    }

    @Override
    public void snoozeAlarm(final Alarm alarm) {
        new ScheduleDispatcher().snoozeAlarm(alarm);
    }

    @Override
    public void scheduleReminder(Reminder reminder) {
        new ScheduleDispatcher().addReminder(reminder);
    }

    @Override
    public void cancelReminder(Reminder reminder) {
        new ScheduleDispatcher().removeReminder(reminder);
    }

}
