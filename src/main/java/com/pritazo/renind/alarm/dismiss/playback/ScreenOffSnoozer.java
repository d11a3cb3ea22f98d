/*
 * Listens for the screen turning off while an alarm rings and turns the first such event into a
 * snooze or a dismiss. register() must come before unregister(), because the platform rejects
 * unregistering a receiver that is not registered.
 */
package com.pritazo.renind.alarm.dismiss.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.event.ScreenOffEvent;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

public class ScreenOffSnoozer {
	private boolean handled;

	private Alarm alarm;

	private ScreenOffListener listener;

	public interface ScreenOffListener {
		abstract void onSnooze();

		abstract void onDismiss();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {  
		@Override
		public void onReceive(Context context, Intent intent) {
			handleScreenOff();
		}    
	};  

	public ScreenOffSnoozer(Alarm alarm) {
		this.alarm = alarm;
	}

	public void register() {
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		AlarmClockApplication.getInstance().registerReceiver(receiver, screenFilter);
	}

	public void unregister() {
		AlarmClockApplication.getInstance().unregisterReceiver(receiver);
	}

	private void handleScreenOff() {
		// The event is posted on every screen-off, before the handled check, so other code also
		// hears the later ones.
		new ScreenOffEvent().post();

		if (handled) {
			return;
		}

		handled = true;

		// Snooze method 0: screen off
		if (listener != null
				&& alarm.getSnoozeTimes() != 0
				&& alarm.getSnoozeBy() == 0) {

			// Snoozing needs snoozeBy 0 and a nonzero limit; while the stored count is below the
			// limit it is incremented and onSnooze fires, otherwise onDismiss fires.
			if(AlarmUtils.getSnoozeTimes(alarm.getId()) < alarm.getSnoozeTimes()){
				AlarmUtils.incrementSnoozeTimes(alarm.getId());
				listener.onSnooze();
			}else{
				listener.onDismiss();
			}
		}
	}

	public void setListener(ScreenOffListener listener) {
		this.listener = listener;
	}
}
