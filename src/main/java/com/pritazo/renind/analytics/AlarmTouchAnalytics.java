/*
 * Sends one attribute-free AlarmTouchCount event per call, so each call adds one count.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmTouchAnalytics {

    public static void logAlarmTouchCount(){
        EventSender.send(new CustomEvent("AlarmTouchCount"));
    }
}
