/*
 * Loads every alarm in the background, refreshes each alarm's time left, and sorts the list with
 * Alarm.AlarmComparator. A null or empty result is returned unchanged.
 */
package com.pritazo.renind.alarm.task;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.base.async.AsyncTaskBase;

import java.util.Collections;
import java.util.List;

public class AlarmListLoadTask extends AsyncTaskBase<Void, List<Alarm>> {

	@Override
	protected List<Alarm> doInBackground(Void... params) {
		List<Alarm> data = new AlarmProviderDao().queryAll();
		if (data != null && !data.isEmpty()) {
			for (Alarm alarm : data) {				
				alarm.computeTimeLeft();
			}
			// Collections.sort is stable, so reversing first leaves alarms the comparator ranks
			// equal in reverse query order.
			Collections.reverse(data);
			Collections.sort(data, new Alarm.AlarmComparator());
		}
		return data;
	}
	
}
