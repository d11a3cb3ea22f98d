/*
 * Sends an AutoStartSettingTouch event at most once, using a stored boolean preference as the sent
 * marker.
 */
package com.pritazo.renind.analytics;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AutoStartTouchAnalytics {

    // Sent only for the first touch of the setting
    public static void logAutoStartSettingTouch(boolean isEnabled){
        BooleanPrefField pref = new AppPreferences(AlarmClockApplication.getContext()).autoStartSettingTouched();
        if(!pref.get()){
            // Only the first call's isEnabled is recorded, as True or False, and the flag is
            // stored before the send.
            pref.put(true);
            EventSender.send(new CustomEvent("AutoStartSettingTouch").putCustomAttribute("Touch", isEnabled ? "True" : "False"));
        }
    }
}
