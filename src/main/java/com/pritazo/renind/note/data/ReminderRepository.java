/*
 * Stores and reads reminders through the app's ContentResolver and the ProviderUris endpoints
 * rather than the DAO. Each row holds the reminder id, its note id and the whole reminder as JSON
 * from toJson, and reads rebuild Reminder objects from that JSON with Gson. Writes return true
 * only when the provider reports a positive row id or row count. Every method logs exceptions and
 * falls back to false or null.
 */
package com.pritazo.renind.note.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.database.entity.ReminderEntityDao;
import com.pritazo.renind.database.provider.ProviderUris;
import com.pritazo.renind.note.bean.Reminder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReminderRepository {
    public boolean insert(Reminder reminder) {
        // Success needs a non-null returned URI whose parsed id is above 0.
        if (!reminder.available()) return false;
        try {
            ContentResolver contentResolver = AlarmClockApplication.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(ReminderEntityDao.Properties.Id.columnName, reminder.getId());
            values.put(ReminderEntityDao.Properties.Json.columnName, reminder.toJson());
            values.put(ReminderEntityDao.Properties.NoteId.columnName, reminder.getNoteId());
            Uri uri = contentResolver.insert(ProviderUris.REMINDER_INSERT_URI, values);
            if (uri != null) {
                long id = ContentUris.parseId(uri);
                if (id > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    public boolean deleteByNoteId(String noteId) {
        // An empty or null noteId returns false without touching the provider.
        if (TextUtils.isEmpty(noteId)) return false;
        try {
            String selectCondition = ReminderEntityDao.Properties.NoteId.columnName + " = ?";
            String[] selectArgs = new String[]{noteId};
            ContentResolver resolver = AlarmClockApplication.getInstance().getContentResolver();
            int rows = resolver.delete(ProviderUris.REMINDER_DELETE_URI, selectCondition, selectArgs);
            // A note with no stored reminders also gives false, since no rows are deleted.
            if (rows > 0) return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    public boolean update(Reminder reminder) {
        if (!reminder.available()) return false;
        try {
            ContentResolver resolver = AlarmClockApplication.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(ReminderEntityDao.Properties.Id.columnName, reminder.getId());
            values.put(ReminderEntityDao.Properties.Json.columnName, reminder.toJson());
            values.put(ReminderEntityDao.Properties.NoteId.columnName, reminder.getNoteId());
            // No selection is passed, so the row to change is chosen by the provider behind
            // REMINDER_UPDATE_URI, with the id carried in the values.
            int rows = resolver.update(ProviderUris.REMINDER_UPDATE_URI, values, null, null);
            if (rows > 0) return true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * Returns null when the cursor is null or empty, or when an error occurs. Rows with empty JSON
     * are skipped, so a table whose rows all lack JSON yields an empty list, not null.
     */
    public List<Reminder> queryAll() {
        Cursor cursor = null;
        try {
            cursor = AlarmClockApplication.getInstance().getContentResolver().query(ProviderUris.REMINDER_QUERY_ALL_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<Reminder> reminderList = new ArrayList<>();
                do {
                    String json = cursor.getString(cursor.getColumnIndex(ReminderEntityDao.Properties.Json.columnName));
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        Reminder reminder = gson.fromJson(json, Reminder.class);
                        reminderList.add(reminder);
                    }
                } while (cursor.moveToNext());
                return reminderList;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            // Closes the cursor on every path; a failure while closing is logged and does not
            // change the return value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the reminder from the first matching row, or null for an empty id, no match, empty
     * JSON or an error.
     */
    public Reminder queryById(String reminderId) {
        if (TextUtils.isEmpty(reminderId)) return null;
        Cursor cursor = null;
        try {
            String selection = ReminderEntityDao.Properties.Id.columnName + " = ?";
            String[] selectionArgs = {reminderId};
            cursor = AlarmClockApplication.getInstance().getContentResolver().query(ProviderUris.REMINDER_QUERY_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(cursor.getColumnIndex(ReminderEntityDao.Properties.Json.columnName));
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    return gson.fromJson(json, Reminder.class);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
        return null;
    }
}
