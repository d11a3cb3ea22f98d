/*
 * Keeps one process-wide City in a lazily created singleton, so screens share the current city and
 * its weather without passing it along.
 */
package com.pritazo.renind.weather.current;

import com.pritazo.renind.weather.bean.City;

public class CityHolder {

    private static CityHolder instance;
    private City city;

    private CityHolder() {
    }

    public static CityHolder getInstance() {
        if (instance == null) {
            synchronized (CityHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new CityHolder();
                }
            }
        }

        return instance;
    }

    public boolean hasWeather() {
        // True only when a city is set and its weather list exists and is non-empty.
        return city != null && city.getWeathers() != null && !city.getWeathers().isEmpty();
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

}
