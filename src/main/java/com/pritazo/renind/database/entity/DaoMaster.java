/*
 * Sets up a schema at version 1 for the alarm, note, reminder and theme tables. createAllTables
 * asks each of the four DAOs to create its table. The constructor registers the same four DAO
 * classes, so that daoConfigMap holds a config for each one. newSession hands that map to a
 * DaoSession. OpenHelper creates the tables once, when the database is first made.
 */
package com.pritazo.renind.database.entity;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs (written by hand in the form greenDAO generates).
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to AbstractDaoMaster and to DatabaseOpenHelper, which hands it to
     * SQLiteOpenHelper; that class compares it with the version stored in the file to decide
     * whether onCreate or onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if its table is already there; true
        // makes the calls harmless on an existing database.
        AlarmEntityDao.createTable(db, ifNotExists);
        NoteEntityDao.createTable(db, ifNotExists);
        ReminderEntityDao.createTable(db, ifNotExists);
        ThemeEntityDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each call adds a DaoConfig for that class to daoConfigMap; a DAO left out here would
        // have no config in any session built from this master.
        registerDaoClass(AlarmEntityDao.class);
        registerDaoClass(NoteEntityDao.class);
        registerDaoClass(ReminderEntityDao.class);
        registerDaoClass(ThemeEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that loading the same key twice in one session returns the same
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database file is first made. */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a database that has no version yet, so the tables cannot
            // exist and false is enough.
            createAllTables(db, false);
        }
    }

}
