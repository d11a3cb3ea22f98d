/*
 * Holds a place's list of forecast days; nothing here sets it, so it stays null until a JSON
 * reader fills it.
 */
package com.pritazo.renind.weather.bean;

import java.util.List;

/**
 * Five-day forecast of one place, as the weather server sends it.
 */
public class City {

    /**
     * Days in the order the server sends them.
     */
    private List<Weather> weathers;

    public List<Weather> getWeathers() {
        return weathers;
    }
}
