/*
 * Declares everything the alarm settings presenter can ask of its screen: writing alarm fields
 * into widgets, showing or hiding the optional sound-name, volume and snooze-duration rows,
 * reading back the chosen hour and minute, and ending the screen after save, update or back
 * navigation. getHostActivity exposes the hosting activity for work that needs one.
 */
package com.pritazo.renind.alarm;

import android.app.Activity;

public interface AlarmSettingsView {

	void showProgress();

	void hideProgress();

	void setHour(int hour);

	void setSundayStyle(int textColor, int backgroungResource);

	void finishOnSaved(Boolean success);

	void setName(String name);

	void setMinute(int minute);

	void setMondayStyle(int textColor, int backgroungResource);

	void finishOnUpdated(Boolean success);

	void setMusicName(String musicName);

	void finishOnSaveFailed();

	void setSoundType(int soundType);

	void setTuesdayStyle(int textColor, int backgroungResource);

	void finishOnUpdateFailed();

	void setRingtoneName(int ringtoneSoundResource);

	void setWednesdayStyle(int textColor, int backgroungResource);

	void goBack();

	/**
	 * The fragment implementation passes these values unchanged to View.setVisibility on the row
	 * and its divider.
	 */
	void setSoundTypeNameVisibility(int visisble);

	void setThursdayStyle(int textColor, int backgroungResource);

	void setVolumeVisibility(int visisble);

	void setFridayStyle(int textColor, int backgroungResource);

	int getHour();

	void setVolume(int volume);

	void setSaturdayStyle(int textColor, int backgroungResource);

	int getMinute();

	void setSnoozeTimes(int snoozeTimes);

	Activity getHostActivity();

	void setSnoozeDuration(int snoozeDuration);

	void setSnoozeDurationVisibility(int visisble);

	void setSnoozeAlarmBy(int snoozeAlarmBy);

	void setDismissAlarmBy(int dismissAlarmBy);

}
