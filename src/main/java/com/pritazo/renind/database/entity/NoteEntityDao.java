/*
 * Maps NoteEntity objects to rows of NOTE_ENTITY, keyed by a String id that the caller sets before
 * inserting. bindValues writes the nine fields into statement slots 1 to 9, in the order of the
 * Properties ordinals. The readEntity methods read the fields back from cursor columns at offset
 * plus the same ordinals. The DAO keeps the DaoSession it was built with and attaches it to each
 * entity it loads.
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
 * DAO for table "NOTE_ENTITY" (written by hand in the form greenDAO generates).
 */
public class NoteEntityDao extends AbstractDao<NoteEntity, String> {

    public static final String TABLENAME = "NOTE_ENTITY";

    /**
     * The first Property argument is the ordinal: it is the cursor column after offset in
     * readEntity and, plus one, the bind slot in bindValues. The last argument is the column name
     * used by queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property EditTime = new Property(4, Long.class, "editTime", false, "EDIT_TIME");
        public final static Property Lock = new Property(5, Boolean.class, "lock", false, "LOCK");
        public final static Property Color = new Property(6, Integer.class, "color", false, "COLOR");
        public final static Property Tag = new Property(7, String.class, "tag", false, "TAG");
        public final static Property ThemeId = new Property(8, String.class, "themeId", false, "THEME_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes null to the entity.
     */
    private DaoSession daoSession;

    public NoteEntityDao(DaoConfig config) {
        super(config);
    }

    public NoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " lets the statement run on a database that already has the table without
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting a note with a null id fails; every other
        // column allows NULL. Times, LOCK and COLOR are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"EDIT_TIME\" INTEGER," +
                "\"LOCK\" INTEGER," +
                "\"COLOR\" INTEGER," +
                "\"TAG\" TEXT," +
                "\"THEME_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteEntity entity) {
        // A reused statement would otherwise keep the previous entity's value in any slot skipped
        // below; after clearing, a skipped slot binds as NULL.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
        Long editTime = entity.getEditTime();
        if (editTime != null) {
            stmt.bindLong(5, editTime);
        }
        Boolean lock = entity.getLock();
        if (lock != null) {
            // Stored as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, lock ? 1L : 0L);
        }
        Integer color = entity.getColor();
        if (color != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(7, color);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(9, themeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        // Wraps the platform statement, so that one binding routine serves both statement types.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(NoteEntity entity) {
        // super registers the entity in the identity scope, and the session is then handed to the
        // entity itself.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column, so an entity can be looked up in the identity scope before the
        // whole row is read; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL, so SQL NULL becomes a Java null instead of 0 or false.
        // For example, a NULL LOCK gives null, while a stored 2 gives true.
        return new NoteEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        // Refreshes an object that already exists, in place. Each field set below is overwritten
        // from the cursor, and a NULL column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEditTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setThemeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(NoteEntity entity, long rowId) {
        // The key is the String id bound at slot 1 before the insert, so SQLite's rowId is not
        // used.
        return entity.getId();
    }

    @Override
    public String getKey(NoteEntity entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NoteEntity entity) {
        // entity must be non-null; a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and refresh on notes that already exist.
        return true;
    }

}
