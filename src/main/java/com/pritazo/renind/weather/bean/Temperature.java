package com.pritazo.renind.weather.bean;

/**
 * A day's highest and lowest temperature in kelvin, as text.
 */
public class Temperature {

    /**
     * Both values stay text, so callers must parse them and handle null when a field was absent.
     */
    private String highest;
    private String lowest;

    public String getHighest() {
        return highest;
    }

    public String getLowest() {
        return lowest;
    }
}
