/*
 * Passes custom events to the Answers singleton; the other analytics classes send through here.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventSender {

    public static void send(CustomEvent event){
        Answers.getInstance().logCustom(event);
    }
}
