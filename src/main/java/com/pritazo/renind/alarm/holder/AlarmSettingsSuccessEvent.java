/*
 * The alarm is fixed at construction and only read back through getAlarm; the settings presenter
 * posts one of these after every create or update.
 */
package com.pritazo.renind.alarm.holder;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.base.eventbus.EventBusBase;

/**
 * Event carrying a single alarm to subscribers.
 */
public class AlarmSettingsSuccessEvent extends EventBusBase {

    private Alarm alarm;

    public AlarmSettingsSuccessEvent(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }

}
