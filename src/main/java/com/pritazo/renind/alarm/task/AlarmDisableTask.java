/*
 * Turns an alarm off in the background. Its schedule is cancelled through the core service only
 * when the repository reports that the disable succeeded.
 */
package com.pritazo.renind.alarm.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.schedule.AlarmRepository;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;

public class AlarmDisableTask extends AsyncTaskBase<Alarm, Boolean> {

	private CoreServiceClient service;
	
	public AlarmDisableTask(CoreServiceClient service) {
		this.service = service;
	}

	@Override
	protected Boolean doInBackground(Alarm... params) {
		try {
			// Without a bound service nothing changes. The task returns true in every case, and an
			// exception calls onFailure and is logged.
			if (this.service != null && service.isBound()) {
				Alarm alarm = params[0];
				if (new AlarmRepository().disable(alarm)) {
					service.cancelAlarm(alarm);
				}
			}
		} catch (Exception e) {
			onFailure();
			ErrorLogger.log(e);
		}
		return true;
	}
}
