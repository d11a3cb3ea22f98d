/*
 * Holds one forecast day and can turn itself back into JSON. toJson hands the whole object to
 * Gson, so the nested Condition and Temperature are written with it.
 */
package com.pritazo.renind.weather.bean;

import com.google.gson.Gson;

/**
 * One forecast day: date (yyyy-MM-dd), condition group and temperatures in kelvin.
 */
public class Weather {

    private String date;
    private Condition weather;
    private Temperature temperature;

    public String getDate() {
        return date;
    }

    public Condition getWeather() {
        return weather;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public String toJson() {
        // A new Gson per call shares no state; the field names become the JSON keys, and null
        // fields are left out because Gson skips nulls by default.
        return new Gson().toJson(this);
    }

    /**
     * Condition group, e.g. "Rain".
     */
    public static class Condition {

        private String main;

        public String getMain() {
            return main;
        }
    }
}
