/*
 * Sends weather alert events: a plain count, opens tagged by source, and clicks tagged by push
 * type.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class WeatherAlertAnalytics {

    public static void logWeatherAlertCount(){
        EventSender.send(new CustomEvent("WeatherAlertCount"));
    }

    public static void logWeatherAlertOpenFromMenu(){
        EventSender.send(new CustomEvent("WeatherAlertOpen").putCustomAttribute("From", "Menu"));
    }

    public static void logWeatherAlertOpenFromWeather(){
        EventSender.send(new CustomEvent("WeatherAlertOpen").putCustomAttribute("From", "Weather"));
    }

    public static void logWeatherAlertClick(int type){
        // Only type 1 maps to PushAtNight; every other value, including 0 or 2, is sent as
        // PushAtMorning.
        EventSender.send(new CustomEvent("WeatherAlertClick").putCustomAttribute("Type", type == 1 ? "PushAtNight" : "PushAtMorning"));
    }
}
