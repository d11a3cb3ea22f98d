/*
 * Round-trips any Parcelable through a byte array. Both methods borrow a Parcel and recycle it in
 * finally, even when writing or reading throws.
 */
package com.pritazo.renind.alarm.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into bytes and back, so an app class can ride in a PendingIntent extra
 * without the system having to load it.
 */
public class AlarmSerializer {

	public static byte[] serialize(Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		try {
			parcelable.writeToParcel(parcel, 0);
			return parcel.marshall();
		} finally {
			parcel.recycle();
		}
	}

	public static <T> T deserialize(byte[] bytes, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the read position at the end of the data, so it must be rewound
			// before the creator reads.
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

}
