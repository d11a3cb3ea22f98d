/*
 * Sends a RemindNewUserAddAlarm event with Action true or false, one method per value, so callers
 * pass no flag.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class RemindNewUserAnalytics {

    public static void logRemindNewUserAddAlarmTrue(){
        EventSender.send(new CustomEvent("RemindNewUserAddAlarm").putCustomAttribute("Action", "true"));
    }

    public static void logRemindNewUserAddAlarmFalse(){
        EventSender.send(new CustomEvent("RemindNewUserAddAlarm").putCustomAttribute("Action", "false"));
    }
}
