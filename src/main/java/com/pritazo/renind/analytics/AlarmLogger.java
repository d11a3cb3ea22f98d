/*
 * Breaks a saved alarm into separate analytics events, one per setting, by passing each field to
 * its matching analytics class.
 */
package com.pritazo.renind.analytics;

import android.text.TextUtils;

import com.pritazo.renind.alarm.bean.Alarm;

public class AlarmLogger {

    public static void logAlarm(Alarm alarm){
        if(alarm == null) return;

        AlarmNameAnalytics.logHasAlarmName(!TextUtils.isEmpty(alarm.getName()));
        // Repeat counts as true only when the weeks list exists and holds at least one entry.
        AlarmRepeatAnalytics.logAlarmRepeat(alarm.getWeeks() != null && alarm.getWeeks().size() > 0);
        DismissAnalytics.logDismissAlarmBy(alarm.getDismissBy());
        SoundTypeAnalytics.logSoundType(alarm.getSoundType());
        AlarmTimeAnalytics.logAlarmTime(alarm.getDate());
        SnoozeAnalytics.logSnoozeTimes(alarm.getSnoozeTimes());
        SnoozeAnalytics.logSnoozeDuration(alarm.getSnoozeDuration());
    }
}
