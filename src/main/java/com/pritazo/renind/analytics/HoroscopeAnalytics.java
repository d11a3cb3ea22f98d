/*
 * Sends horoscope analytics events and reports load failures as logged errors.
 */
package com.pritazo.renind.analytics;

import com.pritazo.renind.ErrorLogger;
import com.crashlytics.android.answers.CustomEvent;

public class HoroscopeAnalytics {

    public static void logHoroscopeLoadFailed(){
        // Failure and success share the HoroscopeLoad event name and differ only in the State
        // attribute.
        EventSender.send(new CustomEvent("HoroscopeLoad").putCustomAttribute("State", "Failed"));
    }

    public static void reportHoroscopeLoadFailure(String message){
        // The exception is built only to carry the message to ErrorLogger and is never thrown; a
        // null message appears as null in the text.
        RuntimeException e = new RuntimeException("Horoscope load failed: " + message);
        ErrorLogger.log(e);
    }

    public static void logHoroscopeLoadSuccess(){
        EventSender.send(new CustomEvent("HoroscopeLoad").putCustomAttribute("State", "Success"));
    }

    public static void logHoroscopeShare(){
        EventSender.send(new CustomEvent("HoroscopeShare"));
    }

    public static void logHoroscopeSet(){
        EventSender.send(new CustomEvent("HoroscopeSet"));
    }

    public static void logHoroscopeChangeClick(){
        EventSender.send(new CustomEvent("HoroscopeChangeClick"));
    }

    public static void logHoroscopeClose(){
        EventSender.send(new CustomEvent("HoroscopeClose"));
    }

}
