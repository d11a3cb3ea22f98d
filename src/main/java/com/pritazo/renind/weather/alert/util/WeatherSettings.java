/*
 * Supplies the limits, defaults and ranges for the weather alert thresholds in the unit stored in
 * AppPreferences. Unit 0 is Celsius and any other value is Fahrenheit, as getTemperatureUnit
 * shows. It also converts the stored thresholds when the unit changes, and it turns a tapped
 * alert's intent into a pending-alert flag and an analytics event. Every getter reads the unit
 * again on each call, so the values follow a unit switch at once.
 */
package com.pritazo.renind.weather.alert.util;

import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.analytics.WeatherAlertAnalytics;
import com.pritazo.renind.weather.convert.TemperatureConverter;

public class WeatherSettings {

    public static int getLowTemperatureLimit() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        // The two defaults are the same temperature in both units: 10 °C equals 50 °F.
        return prefs.getTemperatureUnit().get() == 0 ? 10 : 50;
    }

    public static int getHighTemperatureLimit() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        // 30 °C equals 86 °F, so this default also keeps its meaning across units.
        return prefs.getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    public static int getDefaultChangeDiff() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        return prefs.getTemperatureUnit().get() == 0 ? 4 : 40;
    }

    public static int getMinTemperature() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        // Both branches give -40 because -40 °C and -40 °F are the same temperature.
        return prefs.getTemperatureUnit().get() == 0 ? -40 : -40;
    }

    public static int getMaxTemperature() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        // 55 °C equals 131 °F, so the range's upper end matches in both units.
        return prefs.getTemperatureUnit().get() == 0 ? 55 : 131;
    }

    public static int getMinChangeDiff() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        return prefs.getTemperatureUnit().get() == 0 ? 1 : 33;
    }

    public static int getMaxChangeDiff() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        return prefs.getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    public static String getTemperatureUnit() {
        AppPreferences prefs = AlarmClockApplication.getPreferences();

        return prefs.getTemperatureUnit().get() == 0 ? "°C" : "°F";
    }

    /**
     * Call this only after the unit preference has been switched. The current unit decides the
     * direction: unit 0 means the stored values are still in Fahrenheit and are turned into
     * Celsius, and the else branch converts the other way. Each call converts again, so calling it
     * twice for one switch converts twice. All three thresholds are rewritten in place through
     * TemperatureConverter.
     */
    public static void convertStoredTemperatures() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getContext());

        if (prefs.getTemperatureUnit().get() == 0) {
            int lowTemp = TemperatureConverter.fahrenheitToCelsius(prefs.getBelowLimit().get());
            prefs.getBelowLimit().put(lowTemp);

            int highTemp = TemperatureConverter.fahrenheitToCelsius(prefs.getAboveLimit().get());
            prefs.getAboveLimit().put(highTemp);

            int changeDiff = TemperatureConverter.fahrenheitToCelsius(prefs.getChangeDiff().get());
            prefs.getChangeDiff().put(changeDiff);
        } else {
            int lowTemp = TemperatureConverter.celsiusToFahrenheit(prefs.getBelowLimit().get());
            prefs.getBelowLimit().put(lowTemp);

            int highTemp = TemperatureConverter.celsiusToFahrenheit(prefs.getAboveLimit().get());
            prefs.getAboveLimit().put(highTemp);

            int changeDiff = TemperatureConverter.celsiusToFahrenheit(prefs.getChangeDiff().get());
            prefs.getChangeDiff().put(changeDiff);
        }
    }

    public static void handleAlertIntent(Intent intent) {
        if (intent != null) {
            int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
            // Only source 1, the alarm-driven check, sets the pending-alert flag.
            if (from == 1) {
                AlarmClockApplication.getPreferences().getPendingAlert().put(true);
            }

            // Every non-null intent is logged, including one with no extra, which logs -1.
            WeatherAlertAnalytics.logWeatherAlertClick(from);
        }
    }

}
