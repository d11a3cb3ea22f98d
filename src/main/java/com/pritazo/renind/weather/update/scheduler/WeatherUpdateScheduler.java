/*
 * Computes a trigger time four hours after now and hands it to AlarmScheduler, logging any
 * exception instead of throwing it.
 */
package com.pritazo.renind.weather.update.scheduler;

import com.pritazo.renind.ErrorLogger;

import java.util.Calendar;

/**
 * Schedules the alarm for the next weather update four hours from now.
 * */

public class WeatherUpdateScheduler {

    public void scheduleNextUpdate() {

        try {
            Calendar calendar = Calendar.getInstance();
            // Adding to HOUR_OF_DAY carries into the date, so 22:30 becomes 02:30 on the next day.
            calendar.add(Calendar.HOUR_OF_DAY, 4);
            long triggerTime = calendar.getTimeInMillis();

            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleAlarm(triggerTime);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
