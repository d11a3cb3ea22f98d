package com.pritazo.renind.alarm;

import android.app.Activity;

import com.pritazo.renind.alarm.bean.Alarm;

/**
 * The fragment calls start() in onCreate and setAlarm() later, after binding its views.
 */
public interface AlarmSettingsPresenter {

	void start();

	void setAlarm(Alarm alarm);

	Activity getPresenterActivity();

}
