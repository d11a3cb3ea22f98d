/*
 * Wraps AlarmProviderDao writes and recomputes the alarm's end date before each insert or update.
 * enable and disable set the opened flag and then save through update.
 */
package com.pritazo.renind.alarm.schedule;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;

/**
 * This Class is respond to manage alarm in database.
 */
public class AlarmRepository {
    public boolean save(Alarm alarm) {
        alarm.computeEndDate();
        return new AlarmProviderDao().insert(alarm);
    }

    public boolean remove(Alarm alarm) {
        return new AlarmProviderDao().delete(alarm);
    }

    public boolean update(Alarm alarm) {
        alarm.computeEndDate();
        return new AlarmProviderDao().update(alarm);
    }

    /**
     * The flag is changed on the passed object before the write, so it stays changed even when
     * update returns false.
     */
    public boolean enable(Alarm alarm) {
        alarm.setOpened(true);
        return update(alarm);
    }

    public boolean disable(Alarm alarm) {
        alarm.setOpened(false);
        return update(alarm);
    }
}
