package com.pritazo.renind.weather.remote;

import com.pritazo.renind.weather.bean.City;

import e.d_2;
import e.l;

public class WeatherFetcher {

    /**
     * Every outcome ends in exactly one callback: onSuccess with response.c() when response.b()
     * holds, and onFailure otherwise or on the Throwable path.
     */
    public void fetchFiveDay(double lat, double lon, final WeatherApiClient.WeatherCallback<City> callback) {
        WeatherApiClient.WeatherService service = WeatherApiClient.getRetrofit().a(WeatherApiClient.WeatherService.class);
        e.b_2<City> call = service.getFiveDayWeather(lat, lon);
        call.a(new d_2<City>() {
            @Override
            public void a(e.b_2<City> call, l<City> response) {
                if (response.b()) {
                    callback.onSuccess(response.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(e.b_2<City> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
