/*
 * View contract for the slide screen: show the alarm name and supply the alarm.
 */
package com.pritazo.renind.alarm.dismiss;

import com.pritazo.renind.alarm.bean.Alarm;

public interface SlideOnScreenView {
    void showName(String name);

    Alarm getAlarm();
}
