/*
 * Answers on a background thread whether the overlay permission is held, returning true on
 * platforms where it is not a runtime permission.
 */
package com.pritazo.renind.alarm.task;

import android.os.Build;
import android.provider.Settings;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.base.async.AsyncTaskBase;

/**
 * First-run check: whether the app may show its dismiss screen over other apps, which a ringing
 * alarm needs when it starts from the background.
 */
public class PermissionCheckTask extends AsyncTaskBase<Void, Boolean> {

	@Override
	protected Boolean doInBackground(Void... params) {
		// Below API 23 the overlay permission is granted at install time, so the check is skipped
		// and true is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return Settings.canDrawOverlays(AlarmClockApplication.getContext());
	}

}
