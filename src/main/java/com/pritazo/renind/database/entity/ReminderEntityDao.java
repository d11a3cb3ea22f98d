/*
 * Maps ReminderEntity objects to REMINDER_ENTITY rows, which have three TEXT columns and are keyed
 * by an id that the caller sets. bindValues writes id, json and noteId into slots 1 to 3, and
 * readEntity reads them from cursor columns offset+0 to offset+2. queryNoteReminders selects every
 * row whose NOTE_ID equals a note's id, which is how a note's reminders are found. Unlike
 * NoteEntityDao, this DAO keeps no session and attaches nothing to its entities.
 */
package com.pritazo.renind.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "REMINDER_ENTITY" (written by hand in the form greenDAO generates).
 */
public class ReminderEntityDao extends AbstractDao<ReminderEntity, String> {

    public static final String TABLENAME = "REMINDER_ENTITY";

    public static class Properties {
        /**
         * The ordinals 0 to 2 set both the cursor column after offset and the bind slot minus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
        public final static Property NoteId = new Property(2, String.class, "noteId", false, "NOTE_ID");
    }

    public ReminderEntityDao(DaoConfig config) {
        super(config);
    }

    public ReminderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No foreign key or index is declared on NOTE_ID, so nothing in this table ties a reminder
        // to a note that exists.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"JSON\" TEXT," +
                "\"NOTE_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReminderEntity entity) {
        // Clears the previous entity's values, so a null field below binds as NULL rather than a
        // stale value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        String noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindString(3, noteId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReminderEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column, for identity-scope lookups; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReminderEntity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field; the constructor takes the values in ordinal order:
        // id, json, noteId.
        return new ReminderEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, ReminderEntity entity, int offset) {
        // Overwrites all three fields in place, used when an object already held is refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNoteId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(ReminderEntity entity, long rowId) {
        // Returns the id set by the caller; SQLite's rowId is ignored because the key is text.
        return entity.getId();
    }

    @Override
    public String getKey(ReminderEntity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReminderEntity entity) {
        // entity must be non-null, or this throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates of reminders that already exist.
        return true;
    }

    /** Internal query to resolve the "reminders" to-many relationship of NoteEntity. */
    public List<ReminderEntity> queryNoteReminders(String noteId) {
        // Builds a new query on each call, with no ordering, so the rows come back in whatever
        // order SQLite returns them; if no row matches, the list is empty.
        return queryBuilder().where(Properties.NoteId.eq(noteId)).list();
    }

}
