/*
 * Maps ThemeEntity objects to THEME_ENTITY rows that hold a String id, an Integer index and a JSON
 * text, keyed by the caller's id. bindValues writes the fields into slots 1 to 3 in ordinal order,
 * and readEntity reads them back from offset+0 to offset+2. The class follows the same pattern as
 * the other DAOs and keeps no session.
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

/**
 * DAO for table "THEME_ENTITY" (written by hand in the form greenDAO generates).
 */
public class ThemeEntityDao extends AbstractDao<ThemeEntity, String> {

    public static final String TABLENAME = "THEME_ENTITY";

    public static class Properties {
        /**
         * Ordinal 1 for Index means cursor column offset+1 and bind slot 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Index = new Property(1, Integer.class, "index", false, "INDEX");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public ThemeEntityDao(DaoConfig config) {
        super(config);
    }

    public ThemeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INDEX is an SQL keyword, so it can be a column name here only because every name is
        // wrapped in double quotes; any raw SQL against this table must quote it the same way.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"INDEX\" INTEGER," +
                "\"JSON\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeEntity entity) {
        // Clears leftover bindings from the previous entity, so a null field binds as NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        Integer index = entity.getIndex();
        if (index != null) {
            // The Integer is widened to long and read back with getInt; a null index leaves the
            // column NULL.
            stmt.bindLong(2, index);
        }
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ThemeEntity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null. For example, a NULL INDEX gives a null Integer, not 0.
        return new ThemeEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, ThemeEntity entity, int offset) {
        // Overwrites all three fields of an object already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(ThemeEntity entity, long rowId) {
        // The key is the caller's String id, so rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(ThemeEntity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ThemeEntity entity) {
        // entity must be non-null, or this throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows themes that already exist to be updated.
        return true;
    }

}
