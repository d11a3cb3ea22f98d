/*
 * Sends an AnalogWidget event for enabling or disabling; both share one event name and differ in
 * the Action attribute.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AnalogWidgetAnalytics {

    public static void logAnalogWidgetEnabled(){
        EventSender.send(new CustomEvent("AnalogWidget").putCustomAttribute("Action", "Enable"));
    }

    public static void logAnalogWidgetDisabled(){
        EventSender.send(new CustomEvent("AnalogWidget").putCustomAttribute("Action", "Disable"));
    }

}
