/*
 * Reads and writes alarms through the app's content provider, storing each alarm as its ID plus a
 * JSON copy of the whole alarm. Writes take an Alarm, refuse it up front when available() is
 * false, and report success as a boolean taken from the provider's row count or returned URI.
 * Reads rebuild alarms from the JSON column with Gson. Each provider call is wrapped so that an
 * exception is logged through ErrorLogger and becomes false or null instead of being thrown.
 */
package com.pritazo.renind.alarm.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.database.provider.ProviderUris;
import com.pritazo.renind.database.entity.AlarmEntityDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so any instance behaves the same as any other.
 */
public class AlarmProviderDao {
    public AlarmProviderDao() {
    }

    /* -------------------- Create -------------------- */
    public boolean insert(Alarm alarm) {
        // An alarm that fails available() is rejected before any provider call, so the result is
        // false with nothing written; delete and update apply the same gate.
        if (!alarm.available()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(AlarmEntityDao.Properties.Id.columnName, alarm.getId());
            values.put(AlarmEntityDao.Properties.Json.columnName, alarm.toJson());
            Uri uri = AlarmClockApplication.getContext()
                    .getContentResolver().insert(ProviderUris.ALARM_INSERT_URI, values);
            // Success needs a returned URI whose last segment parses to an ID above zero. A URI
            // ending in /5 gives 5 and true, while a null URI or an ID of 0 gives false. A
            // non-numeric segment makes parseId throw, and the catch turns that into false.
            if (uri != null && ContentUris.parseId(uri) > 0) {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /* -------------------- Delete -------------------- */
    public boolean delete(Alarm alarm) {
        if (!alarm.available()) {
            return false;
        }
        try {
            // Matches rows whose ID column equals alarm.getId(), passed as a bound argument rather
            // than joined into the clause; the result is true only if at least one row was
            // removed.
            String where = AlarmEntityDao.Properties.Id.columnName + " = ?";
            String[] whereArgs = { alarm.getId() };
            int deleted = AlarmClockApplication.getContext().getContentResolver()
                    .delete(ProviderUris.ALARM_DELETE_URI, where, whereArgs);
            if (deleted > 0) {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /* -------------------- Update -------------------- */
    public boolean update(Alarm alarm) {
        if (!alarm.available()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(AlarmEntityDao.Properties.Id.columnName, alarm.getId());
            values.put(AlarmEntityDao.Properties.Json.columnName, alarm.toJson());
            // No selection is given, so which rows change is left to the provider behind
            // ProviderUris.ALARM_UPDATE_URI; the ID is sent only inside the values. Zero updated rows gives
            // false.
            int updated = AlarmClockApplication.getContext().getContentResolver()
                    .update(ProviderUris.ALARM_UPDATE_URI, values, null, null);
            if (updated > 0) {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /* -------------------- Query -------------------- */
    public List<Alarm> queryAll() {
        Cursor cursor = null;
        try {
            cursor = AlarmClockApplication.getContext().getContentResolver()
                    .query(ProviderUris.ALARM_QUERY_ALL_URI, null, null, null, null);
            // moveToFirst is false for an empty result, so no rows, a null cursor or an exception
            // all lead to null rather than an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                List<Alarm> list = new ArrayList<>();
                do {
                    String json = cursor.getString(cursor
                            .getColumnIndex(AlarmEntityDao.Properties.Json.columnName));
                    // Rows with empty JSON are skipped, so the list can be shorter than the
                    // cursor, and it is empty if every row is blank.
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        Alarm alarm = gson.fromJson(json, Alarm.class);
                        list.add(alarm);
                    }
                } while (cursor.moveToNext());
                return list;
            }
        } catch (Exception e) {
            ErrorLogger
                    .log(e);
        } finally {
            // The cursor is closed on every path, including the return from inside the try; a
            // failing close is only logged.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    public Alarm queryById(String alarmId) {
        // A null or empty ID returns null without querying the provider.
        if (TextUtils.isEmpty(alarmId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            String selection = AlarmEntityDao.Properties.Id.columnName + " = ?";
            String[] selectionArgs = { alarmId };
            cursor = AlarmClockApplication.getContext().getContentResolver()
                    .query(ProviderUris.ALARM_QUERY_URI, null, selection, selectionArgs, null);
            // Only the first matching row is read; any further matches are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String json = cursor.getString(cursor
                        .getColumnIndex(AlarmEntityDao.Properties.Json.columnName));
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                Gson gson = new Gson();
                return gson.fromJson(json, Alarm.class);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }
}
