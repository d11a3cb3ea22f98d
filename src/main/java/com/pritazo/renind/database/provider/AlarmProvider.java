/*
 * Exposes the ALARM_ENTITY table to other components through a ContentProvider that matches exact
 * URIs from ProviderUris. Reads run raw SQL on the shared DaoSessionProvider database, and deletes
 * go through the underlying SQLiteDatabase. Inserts and updates both build an AlarmEntity from the
 * id and json values and call insertOrReplace. Any URI that does not match returns null or 0.
 */
package com.pritazo.renind.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pritazo.renind.database.DaoSessionProvider;
import com.pritazo.renind.database.entity.AlarmEntity;
import com.pritazo.renind.database.entity.AlarmEntityDao;

public class AlarmProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is set up here; each call fetches the database from DaoSessionProvider.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (ProviderUris.ALARM_QUERY_ALL_URI.equals(uri)) {
            return DaoSessionProvider.getInstance().getDatabase().rawQuery("SELECT * FROM ALARM_ENTITY", null);
        }
        if (ProviderUris.ALARM_QUERY_URI.equals(uri)) {
            // The caller's selection is placed right after WHERE, and selectionArgs fill its ?
            // placeholders. Projection and sortOrder are not used.
            return DaoSessionProvider.getInstance().getDatabase().rawQuery("SELECT * FROM ALARM_ENTITY WHERE " + selection, selectionArgs);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (ProviderUris.ALARM_INSERT_URI.equals(uri)) {
            String alarmId = contentValues.getAsString(AlarmEntityDao.Properties.Id.columnName);
            String json = contentValues.getAsString(AlarmEntityDao.Properties.Json.columnName);
            AlarmEntity alarmEntity = new AlarmEntity(alarmId, json);
            // insertOrReplace returns the SQLite row id. A positive id such as 7 gives back the
            // insert URI with /7 appended; otherwise the plain URI is returned.
            long id = DaoSessionProvider.getInstance().getAlarmEntityDao().insertOrReplace(alarmEntity);
            if (id > 0) {
                return ContentUris.withAppendedId(uri, id);
            }
            return uri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (ProviderUris.ALARM_DELETE_URI.equals(uri)) {
            return ((SQLiteDatabase) DaoSessionProvider.getInstance().getDatabase().getRawDatabase())
                    .delete("ALARM_ENTITY", selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (ProviderUris.ALARM_UPDATE_URI.equals(uri)) {
            // The row is picked by the id inside contentValues, not by selection or selectionArgs.
            // insertOrReplace adds the row if it is missing, and 1 is reported whenever a positive
            // row id comes back.
            String alarmId = contentValues.getAsString(AlarmEntityDao.Properties.Id.columnName);
            String json = contentValues.getAsString(AlarmEntityDao.Properties.Json.columnName);
            AlarmEntity alarmEntity = new AlarmEntity(alarmId, json);
            long id = DaoSessionProvider.getInstance().getAlarmEntityDao().insertOrReplace(alarmEntity);
            if (id > 0) {
                return 1;
            }
        }
        return 0;
    }

}
