/*
 * Holds one REMINDER_ENTITY row: an id, the whole reminder serialized as JSON, and the id of its
 * note. toReminder parses the JSON back into a Reminder with Gson.
 */
package com.pritazo.renind.database.entity;

import com.pritazo.renind.note.bean.Reminder;
import com.google.gson.Gson;

/**
 * One stored note reminder: its id, the whole reminder as JSON and the id of its note.
 */
public class ReminderEntity {

    private String id;
    private String json;
    private String noteId;

    public ReminderEntity() {
    }

    public ReminderEntity(String id, String json, String noteId) {
        this.id = id;
        this.json = json;
        this.noteId = noteId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public Reminder toReminder() {
        // Parses again on every call, so changes made to the returned Reminder are not written
        // back into json; a null json gives a null Reminder.
        return new Gson().fromJson(getJson(), Reminder.class);
    }

}
