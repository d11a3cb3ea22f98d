/*
 * Maps a numeric dismiss method to a named DismissAlarmBy event type and sends it.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DismissAnalytics {

    public static void logDismissAlarmBy(int type){
        CustomEvent event = new CustomEvent("DismissAlarmBy");
        // Stays false unless a case below matches, so type 3 or -1, for example, builds the event
        // but never sends it.
        boolean isLog = false;

        // Unknown types are not sent
        switch (type){
            case 0:{
                isLog = true;
                event.putCustomAttribute("Type", "Slide");
                break;
            }
            case 1:{
                isLog = true;
                event.putCustomAttribute("Type", "Shake");
                break;
            }
            case 2:{
                isLog = true;
                event.putCustomAttribute("Type", "Math");
                break;
            }
        }

        if(isLog){
            EventSender.send(event);
        }
    }
}
