/*
 * Sends a DigitalWidget event for enabling or disabling; both share one event name and differ in
 * the Action attribute.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DigitalWidgetAnalytics {

    public static void logDigitalWidgetEnabled(){
        EventSender.send(new CustomEvent("DigitalWidget").putCustomAttribute("Action", "Enable"));
    }

    public static void logDigitalWidgetDisabled(){
        EventSender.send(new CustomEvent("DigitalWidget").putCustomAttribute("Action", "Disable"));
    }
}
