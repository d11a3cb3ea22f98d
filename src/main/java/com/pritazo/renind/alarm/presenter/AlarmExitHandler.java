/*
 * Loads the alarm being edited from the launching intent and decides how the settings screen
 * closes. It closes directly, or after a confirmation dialog once any settings change has been
 * reported through markConfirmRequired.
 */
package com.pritazo.renind.alarm.presenter;

import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmSettingsHost;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.holder.AlarmSettingsChangeEvent;
import com.pritazo.renind.view.CommonDialog;

public class AlarmExitHandler {

	private AlarmSettingsHost activity;
	private boolean confirmOnExit;
	
	public AlarmExitHandler(AlarmSettingsHost host) {
		this.activity = host;
	}

	public void handleIntent(Intent intent) {
		if (intent != null) {
				try {
					// Hands the alarm stored under the "ALARM" extra to the host. A failure here
					// is only logged and the screen stays open, while a null intent closes it.
					Alarm alarm = intent.getParcelableExtra("ALARM");
					this.activity.setAlarm(alarm);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
		} else {
			this.activity.close();
		}
	}

	/**
	 * Once confirmation is required, close runs only from the dialog's action, so dismissing the
	 * dialog any other way keeps the screen open.
	 */
	public void exitAlarm() {
		if (confirmOnExit) {
			new CommonDialog(this.activity.getPresenterActivity())
				.setTitleText(AlarmClockApplication.getContext().getString(R.string.app_name))
				.setMessageText(AlarmClockApplication.getContext().getString(R.string.alarm_setting_exit))
				.setActionListener(new CommonDialog.DialogActionListener() {
		
				@Override
				public void onAction(CommonDialog dialog) {
					activity.close();
				}
			}).show();
		} else {
			activity.close();
		}
	}

	public void markConfirmRequired(AlarmSettingsChangeEvent event) {
		// Nothing here ever clears the flag, so after the first change every later exit asks for
		// confirmation.
		confirmOnExit = true;
	}

}
