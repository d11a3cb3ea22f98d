/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices:
 * hands out the fused location client and the settings client, both working on Android's
 * own LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
