package com.pritazo.renind.weather.remote;

import com.pritazo.renind.weather.bean.City;

import e.b.f;
import e.b.t;
import e.m;

public class WeatherApiClient  {

    private static m retrofit = null;

    public WeatherApiClient() {
    }

    /**
     * Builds one shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static m getRetrofit() {
        if (retrofit == null) {
            retrofit = new m.a_2()
                .a("https://www.weather-service.example/")
                .a(e.a.a.a_2.a())
                .a();
        }
        return retrofit;
    }

    public interface WeatherService {

        @f(a = "weather_fiveday_data")
        e.b_2<City> getFiveDayWeather(@t(a = "lat") double lat,
                                      @t(a = "lon") double lon);
    }

    /**
     * WeatherFetcher calls exactly one of these per request, so a caller never gets both.
     */
    public interface WeatherCallback<T> {
        void onSuccess(T result);

        void onFailure();
    }
}
