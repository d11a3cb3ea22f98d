/*
 * Runs the background update for the alarm chain. Only before noon, it takes the device's last
 * known location, or a cached location string when none is available, and fetches the five-day
 * forecast for it. A city with at least one weather entry replaces the one in CityHolder, the same
 * cache WeatherPresenter reads on start. Both the location and the fetch answer through callbacks,
 * so onHandleIntent can return before either has run.
 */
package com.pritazo.renind.weather.update.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.weather.bean.City;
import com.pritazo.renind.weather.current.CityHolder;
import com.pritazo.renind.weather.remote.WeatherApiClient;
import com.pritazo.renind.weather.remote.WeatherFetcher;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;

public class WeatherUpdateService extends IntentService {

    public WeatherUpdateService() {
        // This string names the IntentService worker thread.
        super("WEATHER_UPDATE_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so 11:59 still updates and 12:00 already skips.
        if (hour >= 12) {
            // Only update before noon.
            return;
        }
        try {
            fetchLastLocation();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void fetchLastLocation() {

        FusedLocationProviderClient locationProvider = LocationServices.getFusedLocationProviderClient(this);
        if (locationProvider != null) {
            Task<Location> locationTask = locationProvider.getLastLocation();
            locationTask.addOnCompleteListener(task -> {
                // A failed task, or the null result that getLastLocation gives when no fix is
                // known, falls back to the cached string.
                if (task != null && task.isSuccessful() && task.getResult() != null) {
                    Location location = task.getResult();
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();
                    fetchAndCacheWeather(lat, lon);
                } else {
                    String location = AlarmClockApplication.getPreferences().cachedLocation().get();
                    // The cached value must look like "11.5, 48.1" (longitude, latitude), with text
                    // before the separator. An empty value or a leading separator skips the update.
                    if (TextUtils.isEmpty(location) || location.indexOf(", ") <= 0) {
                        return;
                    }
                    // With "11.5, 48.1" the split gives ["11.5", "48.1"], so lat is 48.1 and lon
                    // is 11.5.
                    String[] lonLat = location.split(", ");
                    double lat = Double.valueOf(lonLat[1]);
                    double lon = Double.valueOf(lonLat[0]);
                    fetchAndCacheWeather(lat, lon);
                }
            });
        }
    }

    private void fetchAndCacheWeather(double lat, double lon) {

        WeatherFetcher fetcher = new WeatherFetcher();
        fetcher.fetchFiveDay(lat, lon, new WeatherApiClient.WeatherCallback<City>() {

            @Override
            public void onSuccess(City result) {

                // A null or empty reply leaves the cached city untouched, and so does a failure
                // below.
                if (result != null && result.getWeathers() != null && !result.getWeathers().isEmpty()) {
                    CityHolder.getInstance().setCity(result);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public static void startUpdate() {
        // Uses the application context, so callers without their own Context, such as
        // WeatherUpdateStarter, can start the service.
        Intent intent = new Intent(AlarmClockApplication.getContext(), WeatherUpdateService.class);
        AlarmClockApplication.getContext().startService(intent);
    }
}
