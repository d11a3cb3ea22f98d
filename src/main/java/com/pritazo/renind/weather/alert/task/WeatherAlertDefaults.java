/*
 * Fills in the default below limit, above limit and change difference from WeatherSettings, but
 * only for values still holding Integer.MIN_VALUE, which marks them as unset. Values already
 * chosen are kept, so repeated calls change nothing.
 */
package com.pritazo.renind.weather.alert.task;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.weather.alert.util.WeatherSettings;

public class WeatherAlertDefaults
{
    public static void initDefaultLimits()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        if(preferences.getBelowLimit().get() == Integer.MIN_VALUE)
        {
            preferences.getBelowLimit().put(WeatherSettings.getLowTemperatureLimit());
        }
        if(preferences.getAboveLimit().get() == Integer.MIN_VALUE)
        {
            preferences.getAboveLimit().put(WeatherSettings.getHighTemperatureLimit());
        }
        if(preferences.getChangeDiff().get() == Integer.MIN_VALUE)
        {
            preferences.getChangeDiff().put(WeatherSettings.getDefaultChangeDiff());
        }
    }
}
