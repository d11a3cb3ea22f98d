/*
 * View contract for the shake screen: show the name and count, dismiss, supply the alarm.
 */
package com.pritazo.renind.alarm.dismiss;

import com.pritazo.renind.alarm.bean.Alarm;

public interface ShakingDeviceView {
    void showName(String name);

    void showShakeCount(int shakeCount);

    void dismiss();

    Alarm getAlarm();
}
