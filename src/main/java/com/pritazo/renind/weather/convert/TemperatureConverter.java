/*
 * Converts temperatures between Kelvin, Celsius and Fahrenheit, casting each result to int, and
 * checks whether Google Play services can be used on the device.
 */
package com.pritazo.renind.weather.convert;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Temperature conversion methods
 */

public class TemperatureConverter {

    public static int kelvinToCelsius(float kelvinTemp) {
        // The cast truncates toward zero rather than rounding: 300 K gives 26.85 and returns 26,
        // and 273.0 K gives -0.15 and returns 0.
        return (int) (kelvinTemp - 273.15);
    }

    public static int kelvinToFahrenheit(float kelvinTemp) {
        return (int) (kelvinTemp * 1.8 - 459.67);
    }

    public static int celsiusToFahrenheit(float celsiusTemp) {
        return (int) (celsiusTemp * 1.8 + 32);
    }

    public static int fahrenheitToCelsius(float fahrenheitTemp) {
        return (int) ((fahrenheitTemp - 32) / 1.8);
    }

    public static boolean isPlayServicesAvailable(Context context) {

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (result == ConnectionResult.SUCCESS);
    }
}
