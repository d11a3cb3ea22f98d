/*
 * Asks Play services whether the device's location settings satisfy a LocationRequest and reports
 * the outcome through one SettingsCallback. The check is asynchronous: checkSettings returns at
 * once, and the success or failure listener calls the callback later. If no callback is set at
 * that point, the result is dropped. The settings request is built once in the constructor and
 * reused for every check.
 */
package com.pritazo.renind.weather.location;

import com.pritazo.renind.AlarmClockApplication;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocationSettingsChecker {

    public interface SettingsCallback {
        void onSettingsSatisfied();
        void onSettingsFailed(Exception e);
    }

    private LocationSettingsRequest settingsRequest;
    private SettingsClient settingsClient;

    private SettingsCallback callback;

    public LocationSettingsChecker() {
        settingsClient = LocationServices.getSettingsClient(AlarmClockApplication.getContext());

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The checked request uses LocationRequest defaults and is separate from the request
        // LocationFinder configures for its updates.
        builder.addLocationRequest(new LocationRequest());
        settingsRequest = builder.build();
    }

    public void checkSettings() {
        // Each call starts a new check with its own listeners, so each call reports its outcome
        // once.
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if (callback != null) {
                            callback.onSettingsSatisfied();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null) {
                            callback.onSettingsFailed(e);
                        }
                    }
                });
    }

    /**
     * The field is read only when a check completes, so a callback set after checkSettings still
     * receives a pending result.
     */
    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

}
