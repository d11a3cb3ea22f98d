/*
 * Sends an attribute-free ExpiredAlarm event each time it is called.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ExpiredAlarmAnalytics {

    public static void logExpiredAlarm(){
        EventSender.send(new CustomEvent("ExpiredAlarm"));
    }

}
