/*
 * Sets system timers for alarms through AlarmIntentScheduler. schedule uses the alarm's start
 * time, cancel removes a timer, and snooze uses now plus the snooze duration. rescheduleAll
 * re-saves each opened alarm from the provider and schedules those whose save succeeds.
 */
package com.pritazo.renind.alarm.schedule;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

import java.util.List;

/**
 * Schedule an alarm.
 */
public class AlarmScheduler {
    public void schedule(Alarm alarm) {
        if (alarm != null) {
            long startTime = alarm.getStartTime();
            // A start time of zero or below sets no timer and leaves any existing one in place.
            if (startTime > 0) {
                new AlarmIntentScheduler().setAlarm(startTime, alarm);
            }
        }
    }

    public void cancel(Alarm alarm) {
        if (alarm != null) {
            new AlarmIntentScheduler().cancelAlarm(alarm);
        }
    }

    public void snooze(Alarm alarm) {
        if (alarm != null) {
            // Set the alarm to start at currentTime + the snooze duration
            long nextStartTime = System.currentTimeMillis()
                    + AlarmUtils.snoozeDurationMillis(alarm.getSnoozeDuration());

            new AlarmIntentScheduler().setAlarm(nextStartTime, alarm);
        }
    }

    public void rescheduleAll() {
        List<Alarm> list = new AlarmProviderDao().queryAll();
        // queryAll returns null when nothing could be read, so null and empty both skip the loop.
        if (list != null && !list.isEmpty()) {
            for (Alarm alarm : list) {
                if (alarm.isOpened()) {
                    // Recompute the end date and store the alarm
                    if (new AlarmRepository().update(alarm)) {
                        // Set the alarm
                        this.schedule(alarm);
                    }
                    // This runs for each opened alarm, even when the update fails and no timer is
                    // set.
                    AlarmUtils.resetSnoozeTimes(alarm.getId());
                }
            }
        }
    }
}
