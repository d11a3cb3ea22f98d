/*
 * Adds a noteId to WakeUp's id, date, weeks and repeat type, and makes the whole set Parcelable.
 * Note can then parcel its reminders as a typed list through CREATOR.
 */
package com.pritazo.renind.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritazo.renind.core.bean.Date;
import com.pritazo.renind.core.bean.WakeUp;

import java.util.ArrayList;

/**
 * A note reminder: a one-shot wake-up that belongs to the note with noteId.
 */
public class Reminder extends WakeUp {

    /**
     * Links the reminder to its note; null until set.
     */
    private String noteId;

    public Reminder() {
        super();
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * Reads must follow writeToParcel's order exactly.
     */
    public Reminder(Parcel parcel) {
        this.id = parcel.readString();
        this.date = parcel.readParcelable(Date.class.getClassLoader());
        this.weeks = parcel.readArrayList(ArrayList.class.getClassLoader());
        this.repeatType = parcel.readInt();
        this.noteId = parcel.readString();
    }

    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {

        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // WakeUp's four fields go first and noteId last. A new field must go in at the same place
        // here and in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeParcelable(this.date, flags);
        dest.writeList(this.weeks);
        dest.writeInt(this.repeatType);
        dest.writeString(this.noteId);
    }
}
