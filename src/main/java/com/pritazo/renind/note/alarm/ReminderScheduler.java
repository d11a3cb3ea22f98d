/*
 * Decides which reminders get alarms: a reminder goes to ReminderAlarm only if it is non-null and
 * has a positive start time. scheduleAll applies that rule to every stored reminder.
 */
package com.pritazo.renind.note.alarm;

import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.ReminderRepository;

import java.util.List;

public class ReminderScheduler {
    public void schedule(Reminder reminder) {
        if (reminder != null) {
            long start = reminder.getStartTime();
            // A start time of 0 or less is left unscheduled.
            if (start > 0) {
                ReminderAlarm reminderAlarm = new ReminderAlarm();
                reminderAlarm.schedule(start, reminder);
            }
        }
    }

    public void cancel(Reminder reminder) {
        if (reminder != null) {
            ReminderAlarm reminderAlarm = new ReminderAlarm();
            reminderAlarm.cancel(reminder);
        }
    }

    public void scheduleAll() {
        ReminderRepository reminderRepository = new ReminderRepository();
        List<Reminder> reminderList = reminderRepository.queryAll();
        // queryAll returns null when there are no rows or the query fails; both cases mean nothing
        // is scheduled.
        if (reminderList != null && !reminderList.isEmpty()) {
            for (Reminder reminder : reminderList) {
                schedule(reminder);
            }
        }
    }
}
