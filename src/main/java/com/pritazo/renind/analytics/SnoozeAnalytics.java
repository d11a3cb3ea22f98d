/*
 * Sends snooze count and snooze length as separate events, each carrying the raw integer as a
 * numeric attribute, zero or negative included.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SnoozeAnalytics {

    public static void logSnoozeDuration(int duration){
        EventSender.send(new CustomEvent("SnoozeDuration")
                .putCustomAttribute("Duration", duration));
    }

    public static void logSnoozeTimes(int times){
        EventSender.send(new CustomEvent("SnoozeTimes")
                .putCustomAttribute("Times", times));
    }
}
