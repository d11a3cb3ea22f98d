/*
 * Rebuilds the next-alarm notification in the background. It first stops the keep service, then
 * restarts it only when the notification setting is on and an enabled alarm exists. Alarms are
 * loaded, given fresh time-left values and sorted, and the first enabled alarm supplies the
 * formatted time for the notification text. Every path returns true. Failures while stopping the
 * service, formatting the text or starting the service are logged without ending the task.
 */
package com.pritazo.renind.alarm.task;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.KeepService;

import java.util.Collections;
import java.util.List;

public class NotificationUpdateTask extends AsyncTaskBase<Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			KeepService.stopKeepService();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		boolean keepServiceOn = AlarmClockApplication.getPreferences().getNotificationSetting().get();
		// When the setting is off, the service stays stopped after the call above.
		if (!keepServiceOn) {
			return true;				
		}
		List<Alarm> alarms = new AlarmProviderDao().queryAll();
		if (alarms == null || alarms.isEmpty()) {
			return true;
		}
		// Only the soonest enabled alarm is shown in the notification
		for (Alarm alarm : alarms) {
			alarm.computeTimeLeft();
		}
		Collections.sort(alarms, new Alarm.AlarmComparator());
		for (Alarm alarm : alarms) {
			if (alarm.isOpened()) {
				// If formatting throws, the service is still started, with empty text.
				String notificationText = "";
				try {
					notificationText = String.format(
							AlarmClockApplication.getContext().getString(R.string.notification_next_alarm),
							AlarmUtils.formatTime(alarm.getDate())
					);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				try {
					KeepService.startKeepService(notificationText);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
				// Breaking here keeps later enabled alarms from restarting the service. If no
				// alarm is enabled, the service stays stopped.
				break;
			}
		}
		return true;
	}

}
