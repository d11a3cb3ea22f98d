/*
 * Routes alarm and reminder scheduling to AlarmScheduler and ReminderScheduler. It builds a new
 * scheduler on each call and logs any exception, so callers never see a failure.
 */
package com.pritazo.renind.core.schedule;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.schedule.AlarmScheduler;
import com.pritazo.renind.note.alarm.ReminderScheduler;
import com.pritazo.renind.note.bean.Reminder;

/**
 * Schedule dispatcher.
 *
 */
public class ScheduleDispatcher {

    public ScheduleDispatcher() {}

    public void addAlarm(Alarm alarm) {
        try {
            new AlarmScheduler().schedule(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Removal hands the cancel to AlarmScheduler; nothing is stored here, so each call stands
     * alone.
     */
    public void removeAlarm(Alarm alarm) {
        try {
            new AlarmScheduler().cancel(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Snoozing delegates to AlarmScheduler.snooze, not to a cancel and schedule pair.
     */
    public void snoozeAlarm(Alarm alarm) {
        try {
            new AlarmScheduler().snooze(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void addReminder(Reminder reminder) {
        try {
            new ReminderScheduler().schedule(reminder);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void removeReminder(Reminder reminder) {
        try {
            new ReminderScheduler().cancel(reminder);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Alarms and reminders share one try block, so an exception while rescheduling alarms skips
     * the reminder pass for that call.
     */
    public void rescheduleAll() {
        try {
            new AlarmScheduler().rescheduleAll();
            new ReminderScheduler().scheduleAll();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
