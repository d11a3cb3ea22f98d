/*
 * Reports whether a wired headset is plugged in by asking the system AudioManager on each call;
 * any failure is logged and counted as no headset.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.content.Context;
import android.media.AudioManager;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

public class HeadsetDetector {
	public static boolean isHeadsetConnected() {
		try {
			AudioManager audioManager = (AudioManager) AlarmClockApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
			return audioManager.isWiredHeadsetOn();
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
