/*
 * Handles the settings menu. start shows the temperature item for the stored unit. Each handled
 * click opens another screen or performs an action, and then closes the settings screen. Toggling
 * the temperature unit stores the new unit, refreshes the item, posts a WeatherPage event and
 * converts stored temperatures through WeatherSettings before closing.
 */
package com.pritazo.renind.settings.presenter;

import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.SettingsAnalytics;
import com.pritazo.renind.language.LanguageActivity;
import com.pritazo.renind.permission.AutoStartActivity;
import com.pritazo.renind.settings.NotePasswordActivity;
import com.pritazo.renind.settings.SettingsView;
import com.pritazo.renind.weather.alert.WeatherAlertActivity;
import com.pritazo.renind.weather.alert.util.WeatherSettings;
import com.pritazo.renind.weather.page.WeatherPage;

public class SettingsPresenter {

    private SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    public void start() {
        refreshTemperatureItem(getTemperatureUnit());
    }

    /**
     * The unit is stored as an int. This class treats 0 as one unit and any other value as the
     * other, so a toggle always writes 0 or 1.
     */
    private int getTemperatureUnit() {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get();
    }

    private void setTemperatureUnit(int unit) {
        AlarmClockApplication.getPreferences().getTemperatureUnit().put(unit);
    }

    /**
     * Unit 0 shows the "°F" label and image; any other value shows "°C". The string resource is
     * used as a format pattern with the symbol as its single argument.
     */
    private void refreshTemperatureItem(int unit) {
        if (unit == 0) {
            String text = String.format(AlarmClockApplication.getContext().getString(R.string.settings_change_temperature_unit), "°F");
            view.updateTemperatureItem(R.mipmap.settings_change_to_f, text);
        } else {
            String text = String.format(AlarmClockApplication.getContext().getString(R.string.settings_change_temperature_unit), "°C");
            view.updateTemperatureItem(R.mipmap.settings_change_to_c, text);
        }
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.close_view:
                close();
                break;

            case R.id.weather_alert_layout:
                openWeatherAlert();
                break;
            case R.id.password_layout:
                openNotePassword();
                break;
            case R.id.change_temperature_layout:
                toggleTemperature();
                break;
            case R.id.language_layout:
                openLanguage();
                break;
            case R.id.permission_layout:
                openPermission();
                break;
            case R.id.share_layout:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭当前页面。
     */
    private void close() {
        view.close();
    }

    /**
     * 天气提醒设置。
     */
    private void openWeatherAlert() {
        WeatherAlertActivity.openAlertSettings(view.getActivity());
        view.close();
    }

    /**
     * 便签密码设置。
     */
    private void openNotePassword() {
        // Closing right after launching takes this screen off the back stack, so backing out of
        // the new screen does not return here.
        NotePasswordActivity.start(view.getActivity());
        SettingsAnalytics.logSettingsPasswordClicked();
        view.close();
    }

    /**
     * 切换温度单位。
     */
    private void toggleTemperature() {
        // Flips 0 to 1, and any non-zero value, such as 2, to 0. The unit is written before the
        // page event is posted and stored temperatures are converted.
        int unit = getTemperatureUnit();
        if (unit == 0) {
            unit = 1;
        } else {
            unit = 0;
        }
        setTemperatureUnit(unit);
        refreshTemperatureItem(unit);

        new WeatherPage().post();

        WeatherSettings.convertStoredTemperatures();
        view.close();
    }

    /**
     * 打开语言设置页面。
     */
    private void openLanguage() {
        LanguageActivity.start(view.getActivity());
        view.close();
    }

    /**
     * 权限设置。
     */
    private void openPermission() {
        AutoStartActivity.launch(view.getActivity());
        view.close();
    }

    /**
     * 软件分享。
     */
    private void share() {
        // Any exception from building or starting the chooser is logged and swallowed, so the
        // analytics call and closing still run.
        try{
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, AlarmClockApplication.getContext().getString(R.string.settings_share_content));
            view.getActivity().startActivity(Intent.createChooser(sendIntent, view.getActivity().getString(R.string.note_share_title)));
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        SettingsAnalytics.logSettingsShareClicked();
        view.close();
    }

}
