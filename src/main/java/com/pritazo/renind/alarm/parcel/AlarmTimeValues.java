/*
 * Two static tables filled once at class load, each label padded to two digits, so index 0 reads
 * "00" and index 59 reads "59".
 */
package com.pritazo.renind.alarm.parcel;

/**
 * Labels for the hour and minute wheels. Each label reads back as its own index, e.g. hours[7] is
 * "07", because the settings screen uses the value as the wheel index.
 */
public class AlarmTimeValues {

	public static String[] hours = new String[24];

	public static String[] minutes = new String[60];

	static {
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.format("%02d", i);
		}
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.format("%02d", i);
		}
	}

}
