/*
 * Static helpers for the alarm screens. They turn clock times and remaining milliseconds into
 * display text, keep a per-alarm snooze counter in shared preferences, show toasts and the
 * next-alarm notification, and map stored setting indices to string, sound and millisecond values.
 * Text comes from the application context's string resources, so the text methods need that
 * context to exist. Each setting mapper falls back to a fixed entry for values outside its cases,
 * so an unknown stored index still yields a valid resource id. snoozeDurationMillis feeds
 * notifyNextAlarm, which formats its result with formatTime.
 */
package com.pritazo.renind.alarm.parcel;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.core.bean.Date;
import com.pritazo.renind.helper.NotificationUtil;
import com.pritazo.renind.helper.ToastUtil;

import java.util.Calendar;

public class AlarmUtils {

	/**
	 * Builds 24-hour "HH:mm" text from the device clock, padding an hour or minute below 10 with a
	 * leading zero, so 7:05 gives "07:05".
	 */
	public static String currentTimeText() {
		Calendar calendar = Calendar.getInstance();
		StringBuffer text = new StringBuffer();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			text.append("0");
			text.append(hour);
		} else {
			text.append(hour);
		}
		text.append(":");
		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10) {
			text.append("0");
			text.append(minute);
		} else {
			text.append(minute);
		}
		return text.toString();
	}
	
	/**
	 * Uses the same zero-padded "HH:mm" layout as currentTimeText, but reads the hour and minute
	 * held in the given Date: hour 14, minute 3 gives "14:03".
	 */
	public static String formatTime(Date date) {
		StringBuffer text = new StringBuffer();
		int hour = date.getHour();
		if (hour < 10) {
			text.append("0");
			text.append(hour);
		} else {
			text.append(hour);
		}
		text.append(":");
		int minute = date.getMinute();
		if (minute < 10) {
			text.append("0");
			text.append(minute);
		} else {
			text.append(minute);
		}
		return text.toString();
	}
	
	public static String timeLeftOf(Alarm alarm) {
		// computeTimeLeft must return milliseconds, the unit that formatTimeLeft divides by.
		return formatTimeLeft(alarm.computeTimeLeft());
	}
	
	/**
	 * Each count gets the singular unit word only when it is exactly 1, and the plural word
	 * otherwise.
	 */
	public static String formatTimeLeft(long timeLeft) {
		// Long.MAX_VALUE is caught before any division and shown as zero seconds.
		if (Long.MAX_VALUE == timeLeft) {
			return new StringBuffer()
				.append("0")
				.append(AlarmClockApplication.getContext().getString(R.string.alarm_time_left_second))
				.toString();
		}			
		// When at least one full day remains, only the day count is shown and the smaller units
		// are dropped. For example, 90,000,000 ms divides to 1 day, giving "1" plus the singular
		// day word.
		long days = timeLeft / DateUtils.DAY_IN_MILLIS;
		if (days > 0) {
			StringBuffer text = new StringBuffer();
			text.append(days);
			if (days == 1) {
				text.append(AlarmClockApplication.getContext().getString(R.string.alarm_time_left_day));
			} else {
				text.append(AlarmClockApplication.getContext().getString(R.string.alarm_time_left_days));
			}
			return text.toString();
		}
		
		StringBuffer text = new StringBuffer();
		long hours = timeLeft / DateUtils.HOUR_IN_MILLIS;
		if (hours > 0) {
			if (hours == 1) {
				String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_hour);					
				text.append(hours);
				text.append(word);
				text.append(" ");
			} else {
				String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_hours);					
				text.append(hours);
				text.append(word);
				text.append(" ");
			}
			// Subtracting the whole hours leaves the remainder for the minute step, so 3,725,000
			// ms gives 1 hour and leaves 125,000 ms.
			timeLeft -= (hours * DateUtils.HOUR_IN_MILLIS);
		}
		long minutes = timeLeft / DateUtils.MINUTE_IN_MILLIS;
		if (minutes > 0) {
			if (minutes == 1) {
				String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_minute);					
				text.append(minutes);
				text.append(word);
				text.append(" ");
			} else {
				String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_minutes);					
				text.append(minutes);
				text.append(word);
				text.append(" ");
			}
			// In the same example, 125,000 ms gives 2 minutes and leaves 5,000 ms, which the
			// seconds step shows as 5.
			timeLeft -= (minutes * DateUtils.MINUTE_IN_MILLIS);
		}
		// Seconds are appended even when zero, so exactly 2 hours ends in 0 and the plural seconds
		// word. The hour and minute parts end with a space and the seconds part does not.
		long seconds = timeLeft / DateUtils.SECOND_IN_MILLIS;
		if (seconds == 1) {
			String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_second);					
			text.append(seconds);
			text.append(word);
		} else {
			String word = AlarmClockApplication.getContext().getString(R.string.alarm_time_left_seconds);					
			text.append(seconds);
			text.append(word);
		}
		return text.toString();
	}
	
	/**
	 * The counter is keyed by the alarm's id. If nothing is stored, it reads 0.
	 */
	public static int getSnoozeTimes(String alarmId) {
		// All four counter methods build this same key from the alarm id, so a change to the
		// suffix must be made in every one of them.
		String key = alarmId + "_SNOOZE_TIMES";
		SharedPreferences pref = AlarmClockApplication.getPreferences().getSharedPreferences();
		return pref.getInt(key, 0);
	}
	
	public static void incrementSnoozeTimes(String alarmId) {
		String key = alarmId + "_SNOOZE_TIMES";
		SharedPreferences pref = AlarmClockApplication.getPreferences().getSharedPreferences();
		// Reads the stored count, or 0 if none is stored, and writes back that count plus one.
		// commit writes synchronously before returning.
		int times = pref.getInt(key, 0);
		SharedPreferences.Editor alarmSnoozedTimeEditor = pref.edit();
		alarmSnoozedTimeEditor.putInt(key, times + 1);
		alarmSnoozedTimeEditor.commit();
	}
	
	public static void resetSnoozeTimes(String alarmId) {
		String key = alarmId + "_SNOOZE_TIMES";
		SharedPreferences pref = AlarmClockApplication.getPreferences().getSharedPreferences();
		SharedPreferences.Editor alarmSnoozedTimeEditor = pref.edit();
		// Stores an explicit 0, while clearSnoozeTimes deletes the key. getSnoozeTimes reads 0 in
		// either case.
		alarmSnoozedTimeEditor.putInt(key, 0);
		alarmSnoozedTimeEditor.commit();
	}
	
	public static void clearSnoozeTimes(String alarmId) {
		String key = alarmId + "_SNOOZE_TIMES";
		SharedPreferences pref = AlarmClockApplication.getPreferences().getSharedPreferences();
		SharedPreferences.Editor alarmSnoozedTimeEditor = pref.edit();
		alarmSnoozedTimeEditor.remove(key);
		alarmSnoozedTimeEditor.commit();
	}
	
	public static void toastOpened(Alarm alarm) {
		// The toast shows the same time-left text as timeLeftOf, inserted into the
		// alarm_open_toast format string.
		String timeLeft = AlarmUtils.timeLeftOf(alarm);
		String msg = String.format(
				AlarmClockApplication.getContext().getString(R.string.alarm_open_toast), timeLeft
		);
		ToastUtil.showToast(msg);
	}
	
	public static void toastDeleted() {
		ToastUtil.showToast(R.string.alarm_delete_toast);
	}
	
	public static void toastCopied() {
		ToastUtil.showToast(R.string.alarm_copy_toast);
	}
	
	public static void notifyNextAlarm(Alarm alarm) {
		// Moves the current time forward by the snooze duration and keeps only the hour and
		// minute. A snooze setting of 3 adds 300,000 ms, so 23:58 becomes "00:03".
		long millis = System.currentTimeMillis() + snoozeDurationMillis(alarm.getSnoozeDuration());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		Date time = new Date(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		String notificationText = String.format(
				AlarmClockApplication.getContext().getString(R.string.notification_next_alarm),
				AlarmUtils.formatTime(time)
		);
		NotificationUtil.notify(notificationText);
	}
	
	/**
	 * Ringtone indices 0 to 9 each have a name string, and any other index gets the name for index
	 * 0.
	 */
	public static int ringtoneName(int index) {
		switch (index) {
		case 0:
			return R.string.alarm_settings_ringtone_name_zero;
		case 1:
			return R.string.alarm_settings_ringtone_name_one;
		case 2:
			return R.string.alarm_settings_ringtone_name_two;
		case 3:
			return R.string.alarm_settings_ringtone_name_three;
		case 4:
			return R.string.alarm_settings_ringtone_name_four;
		case 5:
			return R.string.alarm_settings_ringtone_name_five;
		case 6:
			return R.string.alarm_settings_ringtone_name_six;
		case 7:
			return R.string.alarm_settings_ringtone_name_seven;
		case 8:
			return R.string.alarm_settings_ringtone_name_eight;
		case 9:
			return R.string.alarm_settings_ringtone_name_nine;
		default:
			return R.string.alarm_settings_ringtone_name_zero;
		}
	}
	
	/**
	 * Uses the same 0 to 9 indices as ringtoneName to pick the raw sound, and any other index gets
	 * the sound used for index 2.
	 */
	public static int ringtoneRes(int index) {
		switch (index) {
		case 0:
			return R.raw.barium;
		case 1:
			return R.raw.beep;
		case 2:
			return R.raw.cesium;
		case 3:
			return R.raw.digital;
		case 4:
			return R.raw.fermium;
		case 5:
			return R.raw.hassium;
		case 6:
			return R.raw.neptunium;
		case 7:
			return R.raw.ring;
		case 8:
			return R.raw.rooster;
		case 9:
			return R.raw.scandium;
		default:
			return R.raw.cesium;
		}
	}
	
	/**
	 * Counts 0 to 5 have their own labels and Integer.MAX_VALUE gets the unlimited label. Every
	 * other value gets the same label as 0.
	 */
	public static int snoozeTimesLabel(int snoozeTimes) {
		switch (snoozeTimes) {
		case 0:
			return R.string.alarm_settings_snooze_times_never;
		case 1:
			return R.string.alarm_settings_snooze_times_one_time;
		case 2:
			return R.string.alarm_settings_snooze_times_two_times;
		case 3:
			return R.string.alarm_settings_snooze_times_three_times;
		case 4:
			return R.string.alarm_settings_snooze_times_four_times;
		case 5:
			return R.string.alarm_settings_snooze_times_five_times;
		case Integer.MAX_VALUE:
			return R.string.alarm_settings_snooze_times_unlimited;	
		default:
			return R.string.alarm_settings_snooze_times_never;
		}
	}
	
	/**
	 * Settings 1 to 5 stand for 1, 3, 5, 10 and 15 minutes, matching snoozeDurationMillis. Other
	 * values get the 3-minute label, just as they get 3 minutes there.
	 */
	public static int snoozeDurationLabel(int duration) {
		switch (duration) {
		case 1:
			return R.string.alarm_settings_snooze_duration_one_minute;
		case 2:
			return R.string.alarm_settings_snooze_duration_three_minutes;
		case 3:
			return R.string.alarm_settings_snooze_duration_five_minutes;
		case 4:
			return R.string.alarm_settings_snooze_duration_ten_minutes;
		case 5:
			return R.string.alarm_settings_snooze_duration_fifteen_minutes;
		default:
			return R.string.alarm_settings_snooze_duration_three_minutes;
		}
	}

	/**
	 * Methods 0 to 2 have labels and any other value gets the label for 0. snoozeByButtonLabel and
	 * soundTypeName fall back to their 0 entry in the same way.
	 */
	public static int dismissMethodLabel(int method) {
		switch (method) {
		case 0:
			return R.string.alarm_settings_dismiss_alarm_by_slide_on_screen;
		case 1:
			return R.string.alarm_settings_dismiss_alarm_by_shaking_device_three_times;
		case 2:
			return R.string.alarm_settings_dismiss_alarm_by_solve_math_problems;
		default: 
			return R.string.alarm_settings_dismiss_alarm_by_slide_on_screen;
		}
	}
	
	public static int snoozeByButtonLabel(int button) {
		switch (button) {
		case 0:
			return R.string.alarm_settings_snooze_alarm_by_pressing_power_button;
		case 1:
			return R.string.alarm_settings_snooze_alarm_by_pressing_volume_buttons;
		default:
			return R.string.alarm_settings_snooze_alarm_by_pressing_power_button;
		}
	}
	
	public static int soundTypeName(int type) {
		switch (type) {
		case 0:
			return R.string.alarm_settings_sound_type_ringtone;
		case 1: 
			return R.string.alarm_settings_sound_type_vibrate;
		case 2:
			return R.string.alarm_settings_sound_type_music;
		default:
			return R.string.alarm_settings_sound_type_ringtone;
		}
	}
	
	/**
	 * Converts the snooze setting at 60,000 ms per minute, so 4 gives 10 minutes, or 600,000 ms.
	 * Values outside 1 to 5 give 180,000 ms.
	 */
	public static long snoozeDurationMillis(int duration) {
		switch (duration) {
		case 1:
			return 60000L;
		case 2:
			return 180000L;
		case 3:
			return 300000L;
		case 4:
			return 600000L;
		case 5:
			return 900000L;
		default:
			return 180000L;
		}
	}
}
