/*
 * Carries one note between screens and the database. Its fields are set through plain setters,
 * flattened to a NoteEntity row by toEntity, and written to and read from a Parcel in one fixed
 * field order. Reminders travel in the Parcel but not in the entity.
 */
package com.pritazo.renind.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.pritazo.renind.database.entity.NoteEntity;
import com.pritazo.renind.theme.bean.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * A note as the screens see it, parcelled between them under the "NOTE" extra.
 */
public class Note implements Parcelable {

    /**
     * Null until the note is stored or given an id; available() is true exactly when it is set.
     */
    private String id;

    private String title;

    private String content;

    private long createTime;

    private long editTime;

    private boolean lock;

    private int color;

    /**
     * Only its id reaches the entity, while the whole Theme object goes into the Parcel.
     */
    private Theme theme;

    /**
     * May be null. writeTypedList then writes a -1 count, and createTypedArrayList reads that back
     * as null, so null survives the round trip.
     */
    private List<Reminder> reminderList;

    public Note() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public List<Reminder> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<Reminder> reminderList) {
        this.reminderList = reminderList;
    }

    public boolean available() {
        return null != getId();
    }

    /**
     * The reminder list is not part of the entity, and a null theme is stored as a null theme id.
     */
    public NoteEntity toEntity() {
        return new NoteEntity(id, title, content, createTime, editTime, lock, color, null,
                theme != null ? theme.getId() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeLong(this.editTime);
        // The flag goes as one byte, 1 for true, and is read back as true when non-zero.
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.color);
        dest.writeParcelable(this.theme, flags);
        dest.writeTypedList(this.reminderList);
    }

    protected Note(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.editTime = in.readLong();
        this.lock = in.readByte() != 0;
        this.color = in.readInt();
        // Needs Theme's class loader because the Parcel stores only the class name of the
        // Parcelable.
        this.theme = in.readParcelable(Theme.class.getClassLoader());
        this.reminderList = in.createTypedArrayList(Reminder.CREATOR);
    }

    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
