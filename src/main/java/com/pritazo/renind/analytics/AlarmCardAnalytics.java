/*
 * Sends one attribute-free event per alarm card action (long click, delete or copy), each under
 * its own name so the actions are counted apart.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmCardAnalytics {

    public static void logAlarmCardLongClick(){
        EventSender.send(new CustomEvent("AlarmCardLongClick"));
    }

    public static void logAlarmCardDelete(){
        EventSender.send(new CustomEvent("AlarmCardDelete"));
    }

    public static void logAlarmCardCopy(){
        EventSender.send(new CustomEvent("AlarmCardCopy"));
    }
}
