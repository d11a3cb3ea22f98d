/*
 * Lazily builds one shared Retrofit instance and declares the five-day forecast endpoint, queried
 * by latitude and longitude, along with the two-method callback that the fetcher reports through.
 */
package com.pritazo.renind.weather.remote;

import com.pritazo.renind.weather.bean.City;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WeatherApiClient  {

    private static Retrofit retrofit = null;

    public WeatherApiClient() {
    }

    public static Retrofit getRetrofit() {
        // The base URL is read only on the first call, so later changes to the property do not
        // reach the cached instance.
        if (retrofit == null) {
            // The system property points the client at a replacement server, e.g. http://127.0.0.1:8090/
            retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.server.url", "https://www.weather-service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers come on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        }
        return retrofit;
    }

    public interface WeatherService {

        /**
         * Retrofit appends lat and lon as query parameters to this path relative to the base URL,
         * and Gson maps the JSON body to City.
         */
        @GET("weather_fiveday_data")
        Call<City> getFiveDayWeather(@Query("lat") double lat,
                                   @Query("lon") double lon);
    }

    public interface WeatherCallback<T> {
        void onSuccess(T result);

        void onFailure();
    }
}
