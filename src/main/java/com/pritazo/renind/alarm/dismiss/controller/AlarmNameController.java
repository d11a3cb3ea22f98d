package com.pritazo.renind.alarm.dismiss.controller;

import android.text.TextUtils;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.SlideOnScreenView;

/**
 * The alarm name.
 */
public class AlarmNameController {

    private SlideOnScreenView host;

    public AlarmNameController(SlideOnScreenView dismissView) {
        this.host = dismissView;
    }

    /**
     * Show the alarm name on screen if it is not empty.
     */
    public void showAlarmName() {
        Alarm alarm = host.getAlarm();
        // A null alarm or an empty name leaves the name view unchanged.
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.showName(alarm.getName());
        }
    }
}
