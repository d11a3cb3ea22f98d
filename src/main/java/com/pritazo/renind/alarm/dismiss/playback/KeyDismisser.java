/*
 * Turns hardware keys during an alarm into one snooze-or-dismiss decision; the back key is
 * swallowed, either volume key acts, and every other key passes back to the system.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.view.KeyEvent;

import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

public class KeyDismisser {
	private boolean handled;

	private Alarm alarm;

	private KeyDismissListener listener;

	public interface KeyDismissListener {
		abstract void onSnooze();

		abstract void onDismiss();
	}

	public KeyDismisser(Alarm alarm) {
		this.alarm = alarm;
	}

	public boolean onKey(int keyCode, KeyEvent event) {
		//If not handled, return false so the system will know it hasn't been handled
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				snoozeOrDismiss();
				return true;

			case KeyEvent.KEYCODE_VOLUME_UP:
				snoozeOrDismiss();
				return true;

			default:
				return false;
		}
	}

	private void snoozeOrDismiss() {
		if (handled) {
			return;
		}

		// Set before the checks, so only the first volume press per instance acts, even when no
		// listener is set or key snoozing is off.
		handled = true;

		// Snooze method 1: volume keys
		if (listener != null
				&& alarm.getSnoozeTimes() != 0
				&& 1 == alarm.getSnoozeBy()) {
			// With a limit of 3 and a stored count of 2, the count goes to 3 and onSnooze fires; a
			// later ring with the count at 3 gets onDismiss.
			if(AlarmUtils.getSnoozeTimes(alarm.getId()) < alarm.getSnoozeTimes()){
				AlarmUtils.incrementSnoozeTimes(alarm.getId());
				listener.onSnooze();
			}else{
				listener.onDismiss();
			}
		}
	}

	public void setListener(KeyDismissListener listener) {
		this.listener = listener;
	}
}
