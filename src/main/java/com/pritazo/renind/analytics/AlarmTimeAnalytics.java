/*
 * Buckets an alarm hour into a six-hour section for an AlarmTime event.
 */
package com.pritazo.renind.analytics;

import com.pritazo.renind.core.bean.Date;
import com.crashlytics.android.answers.CustomEvent;

public class AlarmTimeAnalytics {

    public static void logAlarmTime(Date date){
        int hour = date.getHour();
        CustomEvent event =  new CustomEvent("AlarmTime");
        // Bounds are inclusive: hour 6 lands in 0-6 and hour 7 in 6-12, while an hour above 24
        // sends the event without a Section.
        if(hour <= 6){
            event.putCustomAttribute("Section", "0-6");
        } else if(hour <= 12){
            event.putCustomAttribute("Section", "6-12");
        } else if(hour <= 18){
            event.putCustomAttribute("Section", "12-18");
        } else if(hour <= 24){
            event.putCustomAttribute("Section", "18-24");
        }

        EventSender.send(event);
    }
}
