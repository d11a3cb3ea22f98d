/*
 * Background step that turns an alarm on. It first marks the alarm enabled through AlarmRepository
 * and only then asks the bound core service to schedule it, so an alarm whose enable fails is
 * never scheduled.
 */
package com.pritazo.renind.alarm.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.schedule.AlarmRepository;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;

/**
 * Enables the alarm in the repository and schedules it only when that succeeds.
 */
public class AlarmEnableTask extends AsyncTaskBase<Alarm, Boolean> {

	/**
	 * Client passed in by the caller; may be null, which the check in doInBackground tolerates.
	 */
	private CoreServiceClient service;
	
	public AlarmEnableTask(CoreServiceClient service) {
		this.service = service;
	}

	@Override
	protected Boolean doInBackground(Alarm... params) {
		try {
			// If the service is null or unbound, nothing changes, but the task still returns true.
			if (this.service != null && service.isBound()) {
				// Only the first alarm passed to execute is handled.
				Alarm alarm = params[0];
				if (new AlarmRepository().enable(alarm)) {
					service.scheduleAlarm(alarm);
				}
			}
		} catch (Exception e) {
			// An exception from enable or scheduleAlarm goes to onFailure, but the method still
			// falls through to return true.
			onFailure();
			ErrorLogger.log(e);
		}
		return true;
	}
}
