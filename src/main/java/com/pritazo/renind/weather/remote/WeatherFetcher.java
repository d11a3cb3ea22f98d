/*
 * Runs one asynchronous five-day request per call through the shared Retrofit client and turns
 * Retrofit's response into the simpler WeatherCallback.
 */
package com.pritazo.renind.weather.remote;

import com.pritazo.renind.weather.bean.City;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherFetcher {

    /**
     * Every outcome ends in exactly one callback: onSuccess with response.body() when
     * response.isSuccessful() holds, and onFailure otherwise or on the Throwable path.
     */
    public void fetchFiveDay(double lat, double lon, final WeatherApiClient.WeatherCallback<City> callback) {
        // A new service proxy is created on every call, while the Retrofit instance beneath it is
        // shared.
        WeatherApiClient.WeatherService service = WeatherApiClient.getRetrofit().create(WeatherApiClient.WeatherService.class);
        Call<City> call = service.getFiveDayWeather(lat, lon);
        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP status can still carry a null body, which callers receive
                    // as onSuccess(null) and must check, as WeatherPresenter does.
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                callback.onFailure();
            }
        });
    }
}
