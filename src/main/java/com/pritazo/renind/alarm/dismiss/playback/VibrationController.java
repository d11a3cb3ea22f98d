package com.pritazo.renind.alarm.dismiss.playback;

import android.content.Context;
import android.os.Vibrator;

import com.pritazo.renind.AlarmClockApplication;

public class VibrationController {
	private Vibrator vibrator;

	public VibrationController() {
		// Get instance of Vibrator from current Context
		vibrator = (Vibrator) AlarmClockApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void startVibration() {
		stopVibration();

		// Devices without a vibrator are silently skipped.
		if (vibrator != null && vibrator.hasVibrator()) {
			//Wait and vibrate alternately, repeating from the start
			vibrator.vibrate(new long[] { 1200, 800, 1200, 800 }, 0);
		}
	}

	public void stopVibration() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
}
