/*
 * Sends AutoStart events whose Action attribute is true or false.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AutoStartAnalytics {

    private boolean enabledLogged = false;

    public void logAutoStartEnabled(){
        enabledLogged = true;
        EventSender.send(new CustomEvent("AutoStart").putCustomAttribute("Action", "true"));
    }

    public void logAutoStartDisabled(){
        // After this instance logs an enable, every later disable call on it is dropped, but a new
        // instance starts fresh.
        if(enabledLogged) return;
        EventSender.send(new CustomEvent("AutoStart").putCustomAttribute("Action", "false"));
    }
}
