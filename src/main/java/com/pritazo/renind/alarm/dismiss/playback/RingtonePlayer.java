/*
 * Streams an alarm ringtone from a URI string through MediaPlayer, holding transient audio focus
 * and reporting start, completion and errors to one optional listener. play() stops any earlier
 * player, then prepares a new one asynchronously, so playback and onStarted only happen later in
 * onPrepared. stop() abandons focus and releases the player, and restart() rewinds a playing sound
 * or otherwise calls play() again.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

public class RingtonePlayer implements
		MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	private String uri = null;
	
	private MediaPlayer player;

	private AudioManager audioManager;

	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// Ignore audio focus change events
		}
	};

	private RingtonePlayerListener listener;

	public interface RingtonePlayerListener {
		abstract void onStarted();

		abstract void onCompleted();

		abstract void onError(int what);
	}

	public RingtonePlayer(String uri) {
		this.uri = uri;
		audioManager = (AudioManager)AlarmClockApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	public void play() {
		// An empty or null URI is only logged; the listener gets no onError, so the caller sees
		// neither a start nor a failure.
		if (TextUtils.isEmpty(uri)) {
			ErrorLogger.log(new RuntimeException());
			return;
		}

		try {
			stop();

			requestFocus();

			player = new MediaPlayer();
			player.setDataSource(uri);

			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			//Music doesn't start until it's prepared, see onPrepared()
			player.prepareAsync();
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			// A failure after requestFocus, such as a bad data source, is undone by stop(), which
			// gives up focus and releases the half-built player.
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
			// isPlaying is false while the player is still preparing, so a restart in that window
			// rebuilds the player through play().
			if (player != null  && player.isPlaying()) {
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

			if (player != null){
				player.release();
				player = null ;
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
		// Returning false makes MediaPlayer go on to onCompletion, so one failure can reach the
		// listener as onError followed by onCompleted.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();

				if (listener != null) {
					listener.onStarted();
				}
			}
			catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	public void setVolume(float volume) {
		try {
			//Set volume whether or not it is playing yet
			if (player != null) {
				player.setVolume(volume, volume);
			}
		}
		catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void setListener(RingtonePlayerListener listener) {
		this.listener = listener;
	}
}
