/*
 * Sends add-alarm analytics events, with a one-time new-user event whose sent state is kept in a
 * boolean preference.
 */
package com.pritazo.renind.analytics;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.alarm.bean.Alarm;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AddAlarmAnalytics {

    // The new-user event is sent only once; the preference remembers that it was sent
    public static void logAddAlarmNewUser(boolean isAdded){
        BooleanPrefField newUserLogged = new AppPreferences(AlarmClockApplication.getContext()).addAlarmNewUserLogged();
        if(newUserLogged.get()) return;

        // The flag is stored before sending, so a later call, or a send that throws, never yields
        // a second new-user event.
        newUserLogged.put(true);
        EventSender.send(new CustomEvent("AddAlarm-NewUser")
                .putCustomAttribute("Added", isAdded ? "true" : "false"));
    }

    public static boolean isNewUserLogged(){
        BooleanPrefField newUserLogged = AlarmClockApplication.getPreferences().addAlarmNewUserLogged();
        return newUserLogged.get();
    }

    public static void logAddAlarm(Alarm alarm){
        // Runs first, so only the first alarm ever added sends the new-user event, with Added set
        // to true.
        logAddAlarmNewUser(true);
        AlarmLogger.logAlarm(alarm);
        EventSender.send(new CustomEvent("AddAlarm"));
    }

    public static void logAlarmTabClicked(){
        EventSender.send(new CustomEvent("ALARM_TAB_CLICKED"));
    }
}
