/*
 * Drives the weather screen from location to forecast: start checks location permission and Play
 * services, shows the city cached in CityHolder or a loading state, then builds a LocationFinder
 * whose listener passes a location to requestWeather. Fetched cities go into CityHolder and onto
 * the view, and failures reach the view only while nothing is cached, so older weather stays
 * visible. Only one locator exists at a time, and a received location or stop releases it.
 */
package com.pritazo.renind.weather.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.pritazo.renind.analytics.WeatherAnalytics;
import com.pritazo.renind.permission.RuntimePermissionHelper;
import com.pritazo.renind.weather.WeatherView;
import com.pritazo.renind.weather.alert.WeatherAlertActivity;
import com.pritazo.renind.weather.bean.City;
import com.pritazo.renind.weather.bean.Weather;
import com.pritazo.renind.weather.current.CityHolder;
import com.pritazo.renind.weather.convert.TemperatureConverter;
import com.pritazo.renind.weather.location.LocationFinder;
import com.pritazo.renind.weather.remote.WeatherApiClient;
import com.pritazo.renind.weather.remote.WeatherFetcher;

public class WeatherPresenter {

    private Activity activity;
    private WeatherView view;
    private WeatherFetcher fetcher;
    private LocationFinder locator;

    public WeatherPresenter(Activity activity, WeatherView view) {
        this.activity = activity;
        this.view = view;
        fetcher = new WeatherFetcher();
    }

    public void start(boolean promptForSettings) {

        // Missing permission fails before any location work and, unlike the Play services branch,
        // logs no analytics event.
        if (!RuntimePermissionHelper.hasLocationPermission(activity)) {
            view.showLoadFailure();
            return;
        }

        if (!TemperatureConverter.isPlayServicesAvailable(activity)) {
            view.showLoadFailure();
            WeatherAnalytics.logWeatherLocationFailed();
            return;
        }

        if (CityHolder.getInstance().hasWeather()) {
            view.showWeather(CityHolder.getInstance().getCity());
        } else {
            view.showLoading();
        }
        // Releasing the earlier locator first calls stopLocationUpdates on it and drops it, so
        // repeated start calls keep only one finder.
        releaseLocator();
        locator = new LocationFinder(activity);
        locator.setPromptForSettings(promptForSettings);
        locator.setListener(locationCallback);
        locator.checkLocationSettings();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after releaseLocator has cleared the field are dropped.
        if (locator != null) {
            locator.onActivityResult(requestCode, resultCode);
        }
    }

    private void releaseLocator() {
        if (locator != null) {
            locator.stopLocationUpdates();
            locator = null;
        }
    }

    public void stop() {
        releaseLocator();
    }

    public void showWeatherAlert(Weather weather) {

        // The weather argument serves only as a guard; the alert screen opens from the activity
        // alone, and not while the activity is finishing.
        if (weather == null) {
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            WeatherAlertActivity.openAlertSettingsFromWeather(activity);
        }
    }

    private void requestWeather(double lat, double lon) {
        fetcher.fetchFiveDay(lat, lon, new WeatherApiClient.WeatherCallback<City>() {

            @Override
            public void onSuccess(City result) {
                // A null city or an empty weather list counts as a failed load, and with a city
                // already cached it is ignored, so an empty reply never blanks the screen.
                if (result != null && result.getWeathers() != null && !result.getWeathers().isEmpty()) {
                    CityHolder.getInstance().setCity(result);
                    view.showWeather(result);
                    WeatherAnalytics.logWeatherLoadResult(true);
                } else {
                    if (!CityHolder.getInstance().hasWeather()) {
                        view.showLoadFailure();
                        WeatherAnalytics.logWeatherLoadResult(false);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (!CityHolder.getInstance().hasWeather()) {
                    view.showLoadFailure();
                    WeatherAnalytics.logWeatherLoadResult(false);
                }
            }
        });
    }

    private LocationFinder.LocationListener locationCallback = new LocationFinder.LocationListener() {
        @Override
        public void onLocationReceived(Location location) {
            // Releasing the locator before fetching calls stopLocationUpdates and clears the
            // field, which ends this start cycle's location work.
            releaseLocator();
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                requestWeather(lat, lon);
            } else {
                if (!CityHolder.getInstance().hasWeather()) {
                    view.showLoadFailure();
                }
            }
        }

        @Override
        public void onLocationUnavailable() {
            // The error view needs an empty cache, but the failure is logged either way.
            if (!CityHolder.getInstance().hasWeather()) {
                view.showNetworkError();
            }
            WeatherAnalytics.logWeatherLocationFailed();
        }
    };
}
