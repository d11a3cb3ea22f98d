/*
 * Starts a NotificationUpdateTask to refresh the next-alarm notification, and logs any exception
 * thrown while starting it.
 */
package com.pritazo.renind.alarm.presenter;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.task.NotificationUpdateTask;

public class KeepServiceStarter {

	public void startKeepTask() {
		try {			
			new NotificationUpdateTask().execute();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
}
