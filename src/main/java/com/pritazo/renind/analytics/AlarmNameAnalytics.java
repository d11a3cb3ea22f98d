/*
 * Sends a HasAlarmName event with the flag as the string true or false in its Added attribute.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmNameAnalytics {

    public static void logHasAlarmName(boolean isAdded){
        EventSender.send(new CustomEvent("HasAlarmName")
                .putCustomAttribute("Added", isAdded ? "true" : "false"));
    }

}
