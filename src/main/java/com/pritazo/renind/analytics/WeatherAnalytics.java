/*
 * Sends weather load outcomes under one Weather event, with LoadResult set to Success, Fail or
 * LocationFailed, plus a separate retry click event.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class WeatherAnalytics {

    public static void logWeatherLoadResult(boolean isLoaded){
        EventSender.send(new CustomEvent("Weather").putCustomAttribute("LoadResult", isLoaded ? "Success" : "Fail"));
    }

    public static void logWeatherLocationFailed(){
        EventSender.send(new CustomEvent("Weather").putCustomAttribute("LoadResult", "LocationFailed"));
    }

    public static void logClickRetryWeather(){
        EventSender.send(new CustomEvent("ClickRetryWeather"));
    }
}
