/*
 * Three-method interface; besides the two screen actions, implementers hand callers the Activity
 * behind the screen through getPresenterActivity.
 */
package com.pritazo.renind.alarm;

import android.app.Activity;

import com.pritazo.renind.alarm.bean.Alarm;

/**
 * The settings screen as AlarmExitHandler drives it: setAlarm shows the given alarm's settings and
 * close() closes the screen.
 */
public interface AlarmSettingsHost {

	void close();

	void setAlarm(Alarm alarm);

	Activity getPresenterActivity();

}
