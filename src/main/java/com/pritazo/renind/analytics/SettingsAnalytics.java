/*
 * Sends one attribute-free click event per call, with four distinct names for pro, go premium,
 * settings share and settings password, so each kind is counted on its own.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SettingsAnalytics {

    public static void logProClicked(){
        EventSender.send(new CustomEvent("PRO_CLICKED"));
    }

    public static void logGoPremiumClicked(){
        EventSender.send(new CustomEvent("GO_PREMIUM_CLICKED"));
    }


    public static void logSettingsShareClicked(){
        EventSender.send(new CustomEvent("SETTINGS_SHARE_CLICKED"));
    }

    public static void logSettingsPasswordClicked(){
        EventSender.send(new CustomEvent("SETTINGS_PASSWORD_CLICKED"));
    }
}
