/*
 * Sends a MusicLock event whose Action attribute is Unlock or Cancel, so both outcomes count under
 * one event name.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class MusicLockAnalytics {

    public static void logMusicUnlock(){
        EventSender.send(new CustomEvent("MusicLock").putCustomAttribute("Action", "Unlock"));
    }

    public static void logMusicLockCancel(){
        EventSender.send(new CustomEvent("MusicLock").putCustomAttribute("Action", "Cancel"));
    }
}
