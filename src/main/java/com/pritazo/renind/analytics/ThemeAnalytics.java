/*
 * Sends an attribute-free THEME_ITEM_CLICKED event each time it is called.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ThemeAnalytics {

    public static void logThemeItemClicked(){
        EventSender.send(new CustomEvent("THEME_ITEM_CLICKED"));
    }
}
