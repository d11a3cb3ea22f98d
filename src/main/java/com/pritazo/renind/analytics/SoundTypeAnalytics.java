/*
 * Maps a numeric sound type to a named SoundType event and sends it; AlarmLogger passes the
 * alarm's sound type here.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SoundTypeAnalytics {

    public static void logSoundType(int soundType){
        CustomEvent event = new CustomEvent("SoundType");
        // Set only in a matching case, so 0 sends Ringtone, 2 sends Music, and 5 builds an event
        // that is dropped.
        boolean isLog = false;

        // Unknown types are not sent
        switch (soundType){
            case 0:{
                isLog = true;
                event.putCustomAttribute("Type", "Ringtone");
                break;
            }
            case 1:{
                isLog = true;
                event.putCustomAttribute("Type", "Vibrate");
                break;
            }
            case 2:{
                isLog = true;
                event.putCustomAttribute("Type", "Music");
                break;
            }
        }

        if(isLog){
            EventSender.send(event);
        }
    }
}
