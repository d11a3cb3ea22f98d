/*
 * Contract that WeatherAlertActivity implements for WeatherAlertSettingsPresenter: close the
 * screen, and for each row set the checked state and an active or dimmed look. Value setters exist
 * only for the three threshold rows (below, above and change); the seven condition rows get
 * checked and active setters only.
 */
package com.pritazo.renind.weather.alert;

public interface WeatherAlertView {

    /**
     * Ends the screen; WeatherAlertActivity implements it with finish().
     */
    void close();

    void setBelowValue(String value);

    void setBelowChecked(boolean check);

    void setBelowActive();

    void setAboveValue(String value);

    void setAboveChecked(boolean check);

    void setBelowInactive();

    void setChangeValue(String value);

    void setChangeChecked(boolean check);

    void setAboveActive();

    void setClearChecked(boolean check);

    void setAboveInactive();

    void setCloudsChecked(boolean check);

    void setChangeActive();

    void setDrizzleChecked(boolean check);

    void setChangeInactive();

    void setAtmosphereChecked(boolean check);

    void setClearActive();

    void setRainChecked(boolean check);

    void setClearInactive();

    void setSnowChecked(boolean check);

    void setCloudsActive();

    void setThunderstormChecked(boolean check);

    void setCloudsInactive();

    void setDrizzleActive();

    void setDrizzleInactive();

    void setAtmosphereActive();

    void setAtmosphereInactive();

    void setRainActive();

    void setRainInactive();

    void setSnowActive();

    void setSnowInactive();

    void setThunderstormActive();

    void setThunderstormInactive();
}
