/*
 * Gives other components access to the REMINDER_ENTITY table through exact-match URIs from
 * ProviderUris. It follows the same pattern as the alarm provider, plus a noteId column that ties
 * each reminder to a note. Queries run raw SQL on the DaoSessionProvider database, and deletes go
 * to the underlying SQLiteDatabase. Insert and update both rebuild a ReminderEntity from the id,
 * json and noteId values before calling insertOrReplace.
 */
package com.pritazo.renind.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pritazo.renind.database.DaoSessionProvider;
import com.pritazo.renind.database.entity.ReminderEntity;
import com.pritazo.renind.database.entity.ReminderEntityDao;

public class ReminderProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (ProviderUris.REMINDER_QUERY_ALL_URI.equals(uri)) {
            // Returns every column of every reminder. On both query URIs, projection and sortOrder
            // are ignored.
            return DaoSessionProvider.getInstance().getDatabase().rawQuery("SELECT * FROM REMINDER_ENTITY", null);
        }
        if (ProviderUris.REMINDER_QUERY_URI.equals(uri)) {
            // The selection goes after WHERE exactly as given, with selectionArgs bound to its ?
            // marks.
            return DaoSessionProvider.getInstance().getDatabase().rawQuery("SELECT * FROM REMINDER_ENTITY WHERE " + selection, selectionArgs);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (ProviderUris.REMINDER_INSERT_URI.equals(uri)) {
            String id = contentValues.getAsString(ReminderEntityDao.Properties.Id.columnName);
            String json = contentValues.getAsString(ReminderEntityDao.Properties.Json.columnName);
            // Any key missing from contentValues comes back from getAsString as null and is stored
            // that way.
            String noteId = contentValues.getAsString(ReminderEntityDao.Properties.NoteId.columnName);
            ReminderEntity reminderEntity = new ReminderEntity(id, json, noteId);
            long rowId = DaoSessionProvider.getInstance().getReminderEntityDao().insertOrReplace(reminderEntity);
            // A positive row id such as 3 gives back the insert URI with /3 appended; otherwise
            // the unchanged URI is returned.
            if (rowId > 0) {
                return ContentUris.withAppendedId(uri, rowId);
            }
            return uri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (ProviderUris.REMINDER_DELETE_URI.equals(uri)) {
            return ((SQLiteDatabase) DaoSessionProvider.getInstance().getDatabase().getRawDatabase())
                    .delete("REMINDER_ENTITY", selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (ProviderUris.REMINDER_UPDATE_URI.equals(uri)) {
            // selection and selectionArgs are ignored. The reminder is identified by its id value
            // and written with insertOrReplace. It counts as one updated row when a positive row
            // id comes back, and 0 otherwise.
            String id = contentValues.getAsString(ReminderEntityDao.Properties.Id.columnName);
            String json = contentValues.getAsString(ReminderEntityDao.Properties.Json.columnName);
            String noteId = contentValues.getAsString(ReminderEntityDao.Properties.NoteId.columnName);
            ReminderEntity reminderEntity = new ReminderEntity(id, json, noteId);
            long rowId = DaoSessionProvider.getInstance().getReminderEntityDao().insertOrReplace(reminderEntity);
            if (rowId > 0) {
                return 1;
            }
        }
        return 0;
    }

}
