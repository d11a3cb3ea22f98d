/*
 * Raises the music stream to a share of its maximum and, on a daemon timer, feeds a rising level
 * from 0 to 1 to a listener every 100 ms so the player volume ramps up. restoreVolume() stops the
 * timer and puts back the stream volume saved when the fade began.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.content.Context;
import android.media.AudioManager;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeFader {
	private int maxVolume;
	private int savedVolume;
	private float level;
	private boolean running;

	private AudioManager audioManager;
	private Timer timer;

	private VolumeFadeListener listener;

	public interface VolumeFadeListener {
		void onVolumeStep(float volume);
	}

	public VolumeFader() {
		audioManager = (AudioManager) AlarmClockApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	public void fadeTo(int percent) {
		startFade(percent * 0.01f);
	}

	private void startFade(final float target) {
		// Only one fade per instance is started; later calls return here.
		if (running) {
			return;
		}

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		level = 0.0f;
		running = true;

		stopTimer();

		timer = new Timer(true);

		/* Repeating timer that steps the player volume up every 100ms */
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onVolumeStep(level);
				}

				// The level starts at 0 and grows by 0.01 per tick, so the timer stops after about
				// 100 steps, roughly ten seconds.
				level += 0.01f;

				if (level > 1.0) {
					stopTimer();
				}
			}
		}, 0, 100);

		try {
			// For example, fadeTo(80) with a stream maximum of 15 gives (int)(15 * 0.8) = 12.
			int targetVolume = (int)(maxVolume * target);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void restoreVolume() {
		stopTimer();

		if (running) {
			try {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			}
			catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	public void setListener(VolumeFadeListener listener) {
		this.listener = listener;
	}
}
