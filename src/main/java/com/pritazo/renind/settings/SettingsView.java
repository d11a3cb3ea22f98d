/*
 * Contract SettingsPresenter uses to update the temperature item, close the screen and reach the
 * Activity.
 */
package com.pritazo.renind.settings;

import android.app.Activity;

public interface SettingsView {

    Activity getActivity();

    void updateTemperatureItem(int imageResId, String text);

    void close();
}
