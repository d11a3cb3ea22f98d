/*
 * States that WeatherFragment implements: loading, a city's forecast, load failure and network
 * error.
 */
package com.pritazo.renind.weather;

import com.pritazo.renind.weather.bean.City;

public interface WeatherView {

    void showLoading();

    void showWeather(City c);

    void showLoadFailure();

    void showNetworkError();
}
