/*
 * Sends an AlarmRepeat event with the repeat flag as the string true or false in its State
 * attribute.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmRepeatAnalytics {

    public static void logAlarmRepeat(boolean isRepeat){
        EventSender.send(new CustomEvent("AlarmRepeat")
                .putCustomAttribute("State", isRepeat ? "true" : "false"));
    }
}
