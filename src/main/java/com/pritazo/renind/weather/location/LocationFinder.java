/*
 * Finds the device location for weather lookups. checkLocationSettings runs
 * LocationSettingsChecker. If the settings pass, high-accuracy updates start. If they fail, the
 * user may be asked to resolve them, and onActivityResult with request code 1 either checks again
 * or falls back. Each fix is cached in AppPreferences as a "longitude, latitude" string with a
 * timestamp, and the cache serves as a fallback for up to five days. The resolution prompt is
 * shown only when promptForSettings is set or when the last prompt is more than five days old.
 */
package com.pritazo.renind.weather.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationFinder {

    public interface LocationListener {
        void onLocationUnavailable();
        void onLocationReceived(Location location);
    }

    private Activity activity;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private LocationListener listener;
    private LocationSettingsChecker settingsChecker;

    /**
     * When false, a settings failure prompts the user only if the last prompt is more than five
     * days old.
     */
    private boolean promptForSettings;

    public LocationFinder(Activity activity) {
        this.activity = activity;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);

        settingsChecker = new LocationSettingsChecker();
        settingsChecker.setCallback(new LocationSettingsChecker.SettingsCallback() {
            @Override
            public void onSettingsSatisfied() {
                // Updates begin only after the settings check passes and continue until
                // stopLocationUpdates removes the callback. The request and callback are assigned
                // later in the constructor, but this runs only after the asynchronous check
                // completes.
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }

            @Override
            public void onSettingsFailed(Exception e) {
                boolean requestStale = isLocationRequestStale();
                if (promptForSettings || requestStale) {
                    // This cast assumes the settings failure is an ApiException.
                    int statusCode = ((ApiException) e).getStatusCode();
                    if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // Request code 1 must match the check in onActivityResult, and the
                            // host activity has to forward its result there.
                            rae.startResolutionForResult(LocationFinder.this.activity, 1);
                        } catch (IntentSender.SendIntentException sie) {
                            // If the resolution screen can't be launched, the cached location is
                            // used instead.
                            deliverLastLocation();
                            ErrorLogger.log(sie);
                        }
                        // The prompt time is recorded even when launching failed, which restarts
                        // the five-day wait.
                        markLocationRequested();
                    } else {
                        deliverLastLocation();
                    }
                } else {
                    deliverLastLocation();
                }
            }
        });

        // Updates every 10 s, and never faster than every 5 s. Nothing here stops updates after
        // the first fix, so they run until stopLocationUpdates is called.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location lastLocation = locationResult.getLastLocation();
                // A result without a location falls back to the cached one.
                if (lastLocation == null) {
                    deliverLastLocation();
                } else {
                    // The fix is cached before the listener hears of it, so a later failure can
                    // reuse it.
                    cacheLocation(lastLocation);
                    if (listener != null) {
                        listener.onLocationReceived(lastLocation);
                    }
                }
            }
        };
    }

    /**
     * Uses the cached location if one under five days old can be parsed, and reports
     * onLocationUnavailable otherwise.
     */
    private void deliverLastLocation() {
        Location location = getCachedLocation();
        if (location != null) {
            listener.onLocationReceived(location);
        } else {
            if (listener != null) {
                listener.onLocationUnavailable();
            }
        }
    }

    public void checkLocationSettings() {
        settingsChecker.checkSettings();
    }

    /**
     * The host activity must forward its results here, and other request codes are ignored. When
     * the user accepts, the settings are checked again so updates can start. Any other result
     * falls back to the cache.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                deliverLastLocation();
            } else {
                checkLocationSettings();
            }
        }
    }

    public void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    private Location getCachedLocation() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();
        Long timestamp = prefs.locationTime().get();
        // 5 * 24 * 3600 * 1000L is 432,000,000 ms, which is five days. An older cache counts as
        // missing.
        if (System.currentTimeMillis() - timestamp > 5 * 24 * 3600 * 1000L) {
            return null;
        }

        String locationString = prefs.cachedLocation().get();
        if (TextUtils.isEmpty(locationString)) {
            return null;
        }

        // A value without the separator can't be split into two numbers, so it is cleared to stop
        // it being read again.
        if (locationString.indexOf(", ") < 0) {
            prefs.cachedLocation().put("");
            return null;
        }

        // Stored as "longitude, latitude"
        String[] split = locationString.split(", ");
        // Only the coordinates are set on this location, so it carries no accuracy or time. For
        // example, "12.5, 41.9" gives longitude 12.5 and latitude 41.9.
        Location location = new Location("");
        location.setLongitude(Double.valueOf(split[0]));
        location.setLatitude(Double.valueOf(split[1]));

        return location;
    }

    private void cacheLocation(Location location) {
        if (location == null) {
            return;
        }

        // Longitude comes first, matching the order getCachedLocation parses.
        String locationString = location.getLongitude() + ", " + location.getLatitude();

        AppPreferences prefs = AlarmClockApplication.getPreferences();
        prefs.cachedLocation().put(locationString);
        // This timestamp drives the five-day expiry in getCachedLocation.
        prefs.locationTime().put(System.currentTimeMillis());
    }

    private boolean isLocationRequestStale() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();
        long lastRequestTimestamp = prefs.locationRequestTime().get();
        long dateDiff = System.currentTimeMillis() - lastRequestTimestamp;

        // Uses the same five-day window as the cache, applied to the time of the last resolution
        // prompt.
        return dateDiff > 5 * 24 * 3600 * 1000L;
    }

    private void markLocationRequested() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();
        prefs.locationRequestTime().put(System.currentTimeMillis());
    }

    public void setPromptForSettings(boolean promptForSettings) {
        this.promptForSettings = promptForSettings;
    }

    /**
     * Set this before checkLocationSettings. While the listener is null, fresh fixes are still
     * cached but not reported.
     */
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

}
