/*
 * Connects the weather alert settings screen to stored preferences. refreshView reads the three
 * temperature values, their enabled flags and the set of condition names, and pushes each one to
 * the view. handleButton and handleCheckbox route clicks by resource id to private handlers. Each
 * handler that changes a value opens a new AppPreferences, writes the new value, then updates the
 * matching view element, so the stored preferences hold all state. The only field is the view
 * given at construction.
 */
package com.pritazo.renind.weather.alert.presenter;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.weather.alert.WeatherAlertView;
import com.pritazo.renind.weather.alert.util.WeatherSettings;

import java.util.HashSet;
import java.util.Set;

public class WeatherAlertSettingsPresenter
{
    /**
     * Set only by the constructor, and every method writes to it, so it must be non-null before
     * refreshView or any handler runs.
     */
    private WeatherAlertView alertView;

    public WeatherAlertSettingsPresenter(WeatherAlertView alertView)
    {
        this.alertView = alertView;
    }

    /**
     * Rebuilds the whole screen from preferences in a fixed order: the three values, then the
     * three enabled flags, then the seven condition names. Each value is shown as the stored
     * number followed by the temperature unit text, so a below limit of -3 appears as "-3" with
     * the unit after it.
     */
    public void refreshView()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int below = preferences.getBelowLimit().get();
        alertView.setBelowValue(below + WeatherSettings.getTemperatureUnit());

        int above = preferences.getAboveLimit().get();
        alertView.setAboveValue(above + WeatherSettings.getTemperatureUnit());

        int change = preferences.getChangeDiff().get();
        alertView.setChangeValue(change + WeatherSettings.getTemperatureUnit());

        boolean belowEnabled = preferences.getBelowEnabled().get();
        // Only the enabled case calls setBelowChecked; a disabled row goes through
        // setBelowInactive rather than setBelowChecked(false), and the two rows below follow the
        // same pattern.
        if(belowEnabled == true)
        {
            alertView.setBelowChecked(belowEnabled);
        }
        else
        {
            alertView.setBelowInactive();
        }

        boolean aboveEnabled = preferences.getAboveEnabled().get();
        if(aboveEnabled == true)
        {
            alertView.setAboveChecked(aboveEnabled);
        }
        else
        {
            alertView.setAboveInactive();
        }

        boolean changeEnabled = preferences.getChangeEnabled().get();
        if(changeEnabled == true)
        {
            alertView.setChangeChecked(changeEnabled);
        }
        else
        {
            alertView.setChangeInactive();
        }

        // Membership is an exact, case-sensitive string match, so these names must equal the ones
        // the condition handlers add. The checker compares the same set against the forecast's
        // main condition text.
        Set<String> conditions = preferences.getConditions().get();
        if(conditions.contains("Clear"))
        {
            alertView.setClearChecked(true);
        }
        else
        {
            alertView.setClearInactive();
        }
        if(conditions.contains("Clouds"))
        {
            alertView.setCloudsChecked(true);
        }
        else
        {
            alertView.setCloudsInactive();
        }
        if(conditions.contains("Drizzle"))
        {
            alertView.setDrizzleChecked(true);
        }
        else
        {
            alertView.setDrizzleInactive();
        }
        if(conditions.contains("Atmosphere"))
        {
            alertView.setAtmosphereChecked(true);
        }
        else
        {
            alertView.setAtmosphereInactive();
        }
        if(conditions.contains("Rain"))
        {
            alertView.setRainChecked(true);
        }
        else
        {
            alertView.setRainInactive();
        }
        if(conditions.contains("Snow"))
        {
            alertView.setSnowChecked(true);
        }
        else
        {
            alertView.setSnowInactive();
        }
        if(conditions.contains("Thunderstorm"))
        {
            alertView.setThunderstormChecked(true);
        }
        else
        {
            alertView.setThunderstormInactive();
        }
    }

    /**
     * Each stored value has a minus and an add button. Ids not listed here fall through the switch
     * and do nothing.
     */
    public void handleButton(int id)
    {
        switch (id)
        {
            case R.id.back_view:
                goBack();
                break;

            case R.id.below_minus_view:
                decrementLowTemp();
                break;

            case R.id.below_add_view:
                incrementLowTemp();
                break;

            case R.id.above_minus_view:
                decrementHighTemp();
                break;

            case R.id.above_add_view:
                incrementHighTemp();
                break;

            case R.id.change_minus_view:
                decrementDiff();
                break;

            case R.id.change_add_view:
                incrementDiff();
                break;
        }
    }

    private void goBack()
    {
        alertView.close();
    }

    /**
     * Reads the stored below limit and, if it is above the minimum, stores one less and shows it.
     * The view is told to check the row, but the stored enabled flag is only written by
     * setLowTempEnabled. If the limit still held the Integer.MIN_VALUE unset marker that
     * WeatherAlertDefaults replaces, this method would return without change.
     */
    private void decrementLowTemp()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getBelowLimit().get();
        // Using <= also holds back a stored value already under the minimum; such a value can
        // still be raised by incrementLowTemp. The early return skips both the write and the view
        // update.
        if(value <= WeatherSettings.getMinTemperature())
        {
            return;
        }

        value -= 1;
        preferences.getBelowLimit().put(value);
        alertView.setBelowValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setBelowChecked(true);
    }

    /**
     * Mirror of decrementLowTemp against the maximum. The below and above limits share one range,
     * and nothing here keeps the below limit under the above limit.
     */
    private void incrementLowTemp()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getBelowLimit().get();
        if(value >= WeatherSettings.getMaxTemperature())
        {
            return;
        }

        value += 1;
        preferences.getBelowLimit().put(value);
        alertView.setBelowValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setBelowChecked(true);
    }

    /**
     * Same read, bound check, write and display steps as decrementLowTemp, applied to the above
     * limit.
     */
    private void decrementHighTemp()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getAboveLimit().get();
        if(value <= WeatherSettings.getMinTemperature())
        {
            return;
        }

        value -= 1;
        preferences.getAboveLimit().put(value);
        alertView.setAboveValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setAboveChecked(true);
    }

    /**
     * Same steps as incrementLowTemp, applied to the above limit.
     */
    private void incrementHighTemp()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getAboveLimit().get();
        if(value >= WeatherSettings.getMaxTemperature())
        {
            return;
        }

        value += 1;
        preferences.getAboveLimit().put(value);
        alertView.setAboveValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setAboveChecked(true);
    }

    /**
     * The change difference uses its own bounds from WeatherSettings, not the temperature range.
     * It is still displayed with the temperature unit text after the number.
     */
    private void decrementDiff()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getChangeDiff().get();
        if(value <= WeatherSettings.getMinChangeDiff())
        {
            return;
        }

        value -= 1;
        preferences.getChangeDiff().put(value);
        alertView.setChangeValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setChangeChecked(true);
    }

    private void incrementDiff()
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        int value = preferences.getChangeDiff().get();
        if(value >= WeatherSettings.getMaxChangeDiff())
        {
            return;
        }

        value += 1;
        preferences.getChangeDiff().put(value);
        alertView.setChangeValue(value + WeatherSettings.getTemperatureUnit());
        alertView.setChangeChecked(true);
    }

    /**
     * The three limit checkboxes toggle stored enabled flags. The seven condition checkboxes add
     * or remove one name in the shared conditions set. Unknown ids do nothing.
     */
    public void handleCheckbox(int id,
                               boolean isChecked)
    {
        switch (id)
        {
            case R.id.below_checkbox:
                setLowTempEnabled(isChecked);
                break;

            case R.id.above_checkbox:
                setHighTempEnabled(isChecked);
                break;

            case R.id.change_checkbox:
                setDiffEnabled(isChecked);
                break;

            case R.id.clear_checkbox:
                setClearCondition(isChecked);
                break;

            case R.id.clouds_checkbox:
                setCloudsCondition(isChecked);
                break;

            case R.id.drizzle_checkbox:
                setDrizzleCondition(isChecked);
                break;

            case R.id.atmosphere_checkbox:
                setAtmosphereCondition(isChecked);
                break;

            case R.id.rain_checkbox:
                setRainCondition(isChecked);
                break;

            case R.id.snow_checkbox:
                setSnowCondition(isChecked);
                break;

            case R.id.thunderstorm_checkbox:
                setThunderstormCondition(isChecked);
                break;
        }
    }

    /**
     * Writes the flag first and then updates the row. Here the enabled state is shown with
     * setBelowActive, whereas refreshView uses setBelowChecked for the same stored state.
     */
    private void setLowTempEnabled(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        if(isChecked)
        {
            preferences.getBelowEnabled().put(true);
            alertView.setBelowActive();
        }
        else
        {
            preferences.getBelowEnabled().put(false);
            alertView.setBelowInactive();
        }
    }

    private void setHighTempEnabled(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        if(isChecked)
        {
            preferences.getAboveEnabled().put(true);
            alertView.setAboveActive();
        }
        else
        {
            preferences.getAboveEnabled().put(false);
            alertView.setAboveInactive();
        }
    }

    private void setDiffEnabled(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        if(isChecked)
        {
            preferences.getChangeEnabled().put(true);
            alertView.setChangeActive();
        }
        else
        {
            preferences.getChangeEnabled().put(false);
            alertView.setChangeInactive();
        }
    }

    /**
     * The stored set is copied into a new HashSet before editing, so the set returned by get() is
     * never modified in place. Adding a name already present, or removing one that is absent,
     * leaves the copy unchanged, but the copy is still written back.
     */
    private void setClearCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Clear");
            alertView.setClearActive();
        }
        else
        {
            conditions.remove("Clear");
            alertView.setClearInactive();
        }
        // The put follows both branches, so every toggle rewrites the whole set of conditions.
        preferences.getConditions().put(conditions);
    }

    /**
     * Same copy, edit and write-back sequence as setClearCondition, for the name "Clouds".
     */
    private void setCloudsCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Clouds");
            alertView.setCloudsActive();
        }
        else
        {
            conditions.remove("Clouds");
            alertView.setCloudsInactive();
        }
        preferences.getConditions().put(conditions);
    }

    private void setDrizzleCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Drizzle");
            alertView.setDrizzleActive();
        }
        else
        {
            conditions.remove("Drizzle");
            alertView.setDrizzleInactive();
        }
        preferences.getConditions().put(conditions);
    }

    private void setAtmosphereCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Atmosphere");
            alertView.setAtmosphereActive();
        }
        else
        {
            conditions.remove("Atmosphere");
            alertView.setAtmosphereInactive();
        }
        preferences.getConditions().put(conditions);
    }

    private void setRainCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Rain");
            alertView.setRainActive();
        }
        else
        {
            conditions.remove("Rain");
            alertView.setRainInactive();
        }
        preferences.getConditions().put(conditions);
    }

    private void setSnowCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Snow");
            alertView.setSnowActive();
        }
        else
        {
            conditions.remove("Snow");
            alertView.setSnowInactive();
        }
        preferences.getConditions().put(conditions);
    }

    /**
     * Same sequence again for "Thunderstorm". This name must match the one refreshView looks up,
     * or the checkbox will not restore its state.
     */
    private void setThunderstormCondition(boolean isChecked)
    {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        Set<String> conditions = new HashSet<>(preferences.getConditions().get());
        if(isChecked == true)
        {
            conditions.add("Thunderstorm");
            alertView.setThunderstormActive();
        }
        else
        {
            conditions.remove("Thunderstorm");
            alertView.setThunderstormInactive();
        }
        preferences.getConditions().put(conditions);
    }
}
