/*
 * Tests forecast data against the user's alert rules and posts at most one notification per
 * evaluation. For source 1, checkWeather fetches a five-day forecast, stores its first two entries
 * as JSON, and at once evaluates the second against the first. For source 2, it first evaluates
 * the pair stored by the previous run and clears it. It then fetches and stores a fresh pair
 * without evaluating it; on a failed fetch it still evaluates the stored pair. The stored pair and
 * the pending-alert flag in preferences are the state shared between runs.
 */
package com.pritazo.renind.weather.alert.task;

import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.WeatherAlertAnalytics;
import com.pritazo.renind.weather.alert.util.WeatherNotifier;
import com.pritazo.renind.weather.bean.City;
import com.pritazo.renind.weather.bean.Weather;
import com.pritazo.renind.weather.convert.TemperatureConverter;
import com.pritazo.renind.weather.remote.WeatherApiClient;
import com.pritazo.renind.weather.remote.WeatherFetcher;
import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

public class WeatherAlertChecker
{
    /**
     * Source 1 fetches and checks tomorrow, and 2 evaluates what the previous run stored.
     * Any other value does nothing after the location is read.
     */
    public void checkWeather(int from)
    {
        // An empty or missing location ends the check before any fetch.
        String location = AlarmClockApplication.getPreferences().cachedLocation().get();
        if(TextUtils.isEmpty(location))
        {
            return;
        }

        // The location is kept as "longitude, latitude", so "-0.12, 51.5" gives -0.12 and 51.5.
        String[] lonLat = location.split(", ");
        // A value without ", " splits into one part, so lonLat[1] throws
        // ArrayIndexOutOfBoundsException. A non-numeric part makes Double.valueOf throw
        // NumberFormatException.
        double longitude = Double.valueOf(lonLat[0]);
        double latitude = Double.valueOf(lonLat[1]);
        if (from == 1)
        { // check tomorrow weather
            // The fetch methods take latitude first, which is the reverse of the stored order.
            fetchTomorrowWeather(latitude, longitude);
        }
        else if (from == 2)
        { // check today weather
            fetchTodayWeather(latitude, longitude);
        }
    }

    private void fetchTomorrowWeather(double lat, double lon)
    {
        WeatherFetcher fetcher = new WeatherFetcher();
        // The result comes back through the callback. On failure, onTomorrowFetchFailed leaves any
        // earlier stored pair untouched.
        fetcher.fetchFiveDay(lat, lon, new WeatherApiClient.WeatherCallback<City>()
        {
            @Override
            public void onSuccess(City c)
            {
                saveForecast(c);
            }

            @Override
            public void onFailure()
            {
                onTomorrowFetchFailed();
            }
        });
    }

    /**
     * Entries 0 and 1 are taken as today and tomorrow. A null list, or one with fewer than two
     * entries, skips both storing and evaluation. The pair is stored before evaluation so a later
     * source 2 run can evaluate the same pair again.
     */
    private void saveForecast(City city)
    {
        List<Weather> forecasts = city.getWeathers();
        if(forecasts != null && forecasts.size() >= 2)
        {
            Weather today = forecasts.get(0);
            Weather tomorrow = forecasts.get(1);
            // save today and tomorrow weather
            AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
            preferences.getTodayWeather().put(today.toJson());
            preferences.getTomorrowWeather().put(tomorrow.toJson());
            // evaluate alert
            evaluateAlert(today, tomorrow, 1);
        }
    }

    /**
     * The rules run in order: below, above, change, condition. The first match sends one alert and
     * stops, so each call gives at most one notification. Temperatures are whole degrees in the
     * unit chosen in preferences (0 is Celsius, anything else Fahrenheit). The checked day is
     * weather, and previousDay only serves as the reference for the change rule.
     */
    private void evaluateAlert(Weather previousDay, Weather weather, int from)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int temperatureUnit = preferences.getTemperatureUnit().get();
        /// check below
        float lowest;
        int lowTemp;
        try
        {
            // A parse failure is logged and replaced with Float.MIN_VALUE. That constant is the
            // smallest positive float, not the most negative one, and it is used only as a marker
            // checked by exact equality.
            lowest = Float.valueOf(weather.getTemperature().getLowest());
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            lowest = Float.MIN_VALUE;
        }
        if (lowest == Float.MIN_VALUE)
        {
            // An unreadable low temperature ends the whole evaluation, so none of the later rules
            // run either.
            return;
        }
        if (temperatureUnit == 0)
        {
            lowTemp = TemperatureConverter.kelvinToCelsius(lowest);
        }
        else
        {
            lowTemp = TemperatureConverter.kelvinToFahrenheit(lowest);
        }
        // The comparison is strict: with a limit of 0, a low of 0 sends nothing and a low of -1
        // alerts.
        if (preferences.getBelowEnabled().get() && lowTemp < preferences.getBelowLimit().get())
        {
            notifyAlert(weather, from);
            return;
        }
        // check above
        float highest;
        int highTemp;
        try
        {
            highest = Float.valueOf(weather.getTemperature().getHighest());
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            highest = Float.MIN_VALUE;
        }
        if (highest == Float.MIN_VALUE)
        {
            return;
        }
        if (temperatureUnit == 0)
        {
            highTemp = TemperatureConverter.kelvinToCelsius(highest);
        }
        else
        {
            highTemp = TemperatureConverter.kelvinToFahrenheit(highest);
        }
        // Also strict: a high equal to the limit does not alert.
        if (preferences.getAboveEnabled().get() && highTemp > preferences.getAboveLimit().get())
        {
            notifyAlert(weather, from);
            return;
        }
        // check change
        if (preferences.getChangeEnabled().get())
        {
            float previousLowest;
            int previousLowTemp;
            try
            {
                previousLowest = Float.valueOf(previousDay.getTemperature().getLowest());
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
                previousLowest = Float.MIN_VALUE;
            }
            if (previousLowest == Float.MIN_VALUE)
            {
                return;
            }
            if (temperatureUnit == 0)
            {
                previousLowTemp = TemperatureConverter.kelvinToCelsius(previousLowest);
            }
            else
            {
                previousLowTemp = TemperatureConverter.kelvinToFahrenheit(previousLowest);
            }

            float previousHighest;
            int previousHighTemp;
            try
            {
                previousHighest = Float.valueOf(previousDay.getTemperature().getHighest());
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
                previousHighest = Float.MIN_VALUE;
            }
            if (previousHighest == Float.MIN_VALUE)
            {
                return;
            }
            if (temperatureUnit == 0)
            {
                previousHighTemp = TemperatureConverter.kelvinToCelsius(previousHighest);
            }
            else
            {
                previousHighTemp = TemperatureConverter.kelvinToFahrenheit(previousHighest);
            }
            // Absolute values make a rise and a drop count the same. For example, a previous low
            // of 10, a new low of 3 and a limit of 5 give lowDiff 7, which is at least 5, so an
            // alert is sent. A difference equal to the limit also alerts.
            int lowDiff = Math.abs(lowTemp - previousLowTemp);
            int highDiff = Math.abs(highTemp - previousHighTemp);
            int limit = preferences.getChangeDiff().get();
            if (lowDiff >= limit || highDiff >= limit)
            {
                notifyAlert(weather, from);
                return;
            }
        }
        // check condition
        Set<String> conditions = preferences.getConditions().get();
        // The main condition text must exactly equal one of the names stored by the settings
        // screen. An empty or null set skips this rule.
        if (conditions != null && !conditions.isEmpty() && conditions.contains(weather.getWeather().getMain()))
        {
            notifyAlert(weather, from);
            return;
        }
    }

    /**
     * Parses both temperatures again and builds text such as "3/12°C" or "37/54°F" in the chosen
     * unit. The template then receives the condition first and that text second. If either
     * temperature cannot be parsed, nothing is shown and nothing is counted. The analytics count
     * is logged only after showAlert is called.
     */
    private void notifyAlert(Weather weather, int from)
    {
        StringBuffer sb = new StringBuffer();
        float lowest, highest;
        try
        {
            lowest = Float.valueOf(weather.getTemperature().getLowest());
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            lowest = Float.MIN_VALUE;
        }
        if (lowest == Float.MIN_VALUE)
        {
            return;
        }
        try
        {
            highest = Float.valueOf(weather.getTemperature().getHighest());
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
            highest = Float.MIN_VALUE;
        }
        if (highest == Float.MIN_VALUE)
        {
            return;
        }
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int temperatureUnit = preferences.getTemperatureUnit().get();
        if (temperatureUnit == 0)
        {
            int temperatureLowest = TemperatureConverter.kelvinToCelsius(lowest);
            int temperatureHighest = TemperatureConverter.kelvinToCelsius(highest);
            sb.append(temperatureLowest);
            sb.append("/");
            sb.append(temperatureHighest);
            sb.append("°C");
        }
        else
        {
            int temperatureLowest = TemperatureConverter.kelvinToFahrenheit(lowest);
            int temperatureHighest = TemperatureConverter.kelvinToFahrenheit(highest);
            sb.append(temperatureLowest);
            sb.append("/");
            sb.append(temperatureHighest);
            sb.append("°F");
        }

        String condition = weather.getWeather().getMain();
        String temperature = sb.toString();
        String weatherNotification = "";
        // Only sources 1 and 2 have a message template, so any other value sends nothing.
        if (from == 1)
        {
            weatherNotification = AlarmClockApplication.getContext().getString(R.string.weather_alert_tomorrow_weather);
        }
        else if (from == 2)
        {
            weatherNotification = AlarmClockApplication.getContext().getString(R.string.weather_alert_today_weather);
        }
        if (TextUtils.isEmpty(weatherNotification))
        {
            return;
        }
        String alertMessage = String.format(weatherNotification, condition, temperature);
        WeatherNotifier notifier = new WeatherNotifier();
        notifier.showAlert(alertMessage, from);
        WeatherAlertAnalytics.logWeatherAlertCount();
    }

    /**
     * Unlike the source 1 path, a failed fetch here still evaluates the stored pair through
     * onTodayFetchFailed.
     */
    private void fetchTodayWeather(double lat, double lon)
    {
        WeatherFetcher fetcher = new WeatherFetcher();
        fetcher.fetchFiveDay(lat, lon, new WeatherApiClient.WeatherCallback<City>()
        {
            @Override
            public void onSuccess(City c)
            {
                saveTodayForecast(c);
            }

            @Override
            public void onFailure()
            {
                onTodayFetchFailed();
            }
        });
    }

    /**
     * The stored pair must be evaluated before the new one is written. sendPendingAlert reads the
     * pair and then clears it, so reversing the order would evaluate the fresh pair and erase it.
     */
    private void saveTodayForecast(City city)
    {
        // first of all evaluate the stored forecast
        sendPendingAlert();
        List<Weather> forecasts = city.getWeathers();
        if(forecasts != null && forecasts.size() >= 2)
        {
            Weather today = forecasts.get(0);
            Weather tomorrow = forecasts.get(1);
            // save today and tomorrow weather
            AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
            preferences.getTodayWeather().put(today.toJson());
            preferences.getTomorrowWeather().put(tomorrow.toJson());
        }
    }

    /**
     * All three stored values are read and then cleared before any decision. The stored pair is
     * therefore evaluated at most once, whichever branch runs. A true pending flag skips the
     * evaluation, and a missing pair also skips it.
     */
    private void sendPendingAlert()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        boolean pendingAlert = preferences.getPendingAlert().get();
        String todayJson = preferences.getTodayWeather().get();
        String tomorrowJson = preferences.getTomorrowWeather().get();
        // remove alert
        preferences.getPendingAlert().put(false);
        preferences.getTodayWeather().put("");
        preferences.getTomorrowWeather().put("");
        if (pendingAlert == true)
        {
            // do nothing
            return;
        }
        else if (!TextUtils.isEmpty(todayJson) && !TextUtils.isEmpty(tomorrowJson))
        {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw. Because the pair is already cleared, the same bad
            // data is not read again on the next run.
            Weather today = gson.fromJson(todayJson, Weather.class);
            Weather tomorrow = gson.fromJson(tomorrowJson, Weather.class);
            evaluateAlert(today, tomorrow, 2);
        }
    }

    private void onTodayFetchFailed()
    {
        sendPendingAlert();
    }

    /**
     * Intentionally empty: a failed source 1 fetch neither stores nor evaluates anything.
     */
    private void onTomorrowFetchFailed()
    {
    }
}
