/*
 * Plays a bundled audio resource for an alarm through MediaPlayer, holding transient audio focus
 * while it plays and reporting start, completion and errors to one optional listener. Each play()
 * first calls stop(), which abandons focus and releases any earlier player, so only one player is
 * held at a time. restart() rewinds a playing sound or otherwise falls back to play(), and
 * failures in these calls are logged rather than thrown.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

public class AlarmPlayer implements
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private int resId = 0;
	private AudioManager audioManager;
	private MediaPlayer player;

	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// Ignore audio focus change events
		}
	};

	private AlarmPlayerListener listener;

	public interface AlarmPlayerListener {
		abstract void onStarted();

		abstract void onCompleted();

		abstract void onError(int what);
	}

	public AlarmPlayer(int resId) {
		this.resId = resId;
		audioManager = (AudioManager) AlarmClockApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	public void play() {
		try {
			stop();
			requestFocus();
			// MediaPlayer.create returns a prepared player, or null on failure; a null makes the
			// next line throw, which lands in the catch and reports onError(-1).
			player = MediaPlayer.create(AlarmClockApplication.getInstance(), resId);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.start();

			if (listener != null) {
				listener.onStarted();
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);

			stop();

			if (listener != null) {
				listener.onError(-1);
			}
		}
	}

	private void requestFocus() {
		try {
			 audioManager.requestAudioFocus(
					 focusListener,
					 AudioManager.STREAM_MUSIC,
					 AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void restart() {
		try {
			// Rewinding keeps the current player and its focus; when nothing is playing or the
			// check throws, the code falls through to a full play().
			if (player != null && player.isPlaying()) {
				player.seekTo(0);
				return;
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}

		play(); // Play because it has stopped
	}

	public void stop() {
		try {
			abandonFocus();

			if (player != null) {
				player.release();
				player = null;
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void abandonFocus() {
		try {
			audioManager.abandonAudioFocus(focusListener);
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onCompleted();
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError(what);
		}
		// Returning false lets MediaPlayer go on to call onCompletion, so one failure can reach
		// the listener as onError followed by onCompleted.
		return false;
	}

	public void setVolume(float volume) {
		try {
			if (player != null && player.isPlaying()) {
				player.setVolume(volume, volume);
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void setListener(AlarmPlayerListener listener) {
		this.listener = listener;
	}
}
