package com.pritazo.renind.alarm.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.schedule.AlarmRepository;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;

/**
 * Saves an alarm and, only if the save succeeds, schedules it.
 */
public class AlarmSaveTask extends AsyncTaskBase<Alarm, Boolean> {

	private CoreServiceClient service;
	
	public AlarmSaveTask(CoreServiceClient service) {
		this.service = service;
	}

	@Override
	protected Boolean doInBackground(Alarm... params) {
		try {
			// If the service is null or unbound, nothing is saved, yet the task still returns
			// true. A switched-off alarm (a copy of one) is saved but not scheduled.
			if (this.service != null && service.isBound()) {
				Alarm alarm = params[0];
				if (new AlarmRepository().save(alarm) && alarm.isOpened()) {
					service.scheduleAlarm(alarm);
				}
			}
		} catch (Exception e) {
			onFailure();
			ErrorLogger.log(e);
		}
		return true;
	}
}
