/*
 * Singleton access to the greenDAO session for the app's database file. The constructor opens a
 * writable database through DaoMaster.OpenHelper and creates one DaoSession on it. The getters
 * hand out that session's DAOs, so every caller works through the same session.
 */
package com.pritazo.renind.database;

import android.content.Context;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.database.entity.AlarmEntityDao;
import com.pritazo.renind.database.entity.DaoMaster;
import com.pritazo.renind.database.entity.DaoSession;
import com.pritazo.renind.database.entity.NoteEntityDao;
import com.pritazo.renind.database.entity.ReminderEntityDao;
import com.pritazo.renind.database.entity.ThemeEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's SQLite database through greenDAO and keeps its one DaoSession.
 */
public class DaoSessionProvider {

    private static final String DB_NAME = "renind.db";

    /**
     * Replaced in getInstance when the application context changes.
     */
    private static DaoSessionProvider instance;

    private final Context context;

    private final DaoSession daoSession;

    private DaoSessionProvider(Context context) {
        this.context = context;
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
        // getWritableDb opens or creates the database file during construction, so the first
        // getInstance call does disk work.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * The session of the running application, opened on first use.
     */
    public static synchronized DaoSessionProvider getInstance() {
        Context context = AlarmClockApplication.getContext();
        // A new provider, with a new session, is made when none exists or when the application
        // context differs from the one it was opened with; synchronized stops concurrent first
        // calls from opening two.
        if (instance == null || instance.context != context) {
            instance = new DaoSessionProvider(context);
        }
        return instance;
    }

    public Database getDatabase() {
        return daoSession.getDatabase();
    }

    public AlarmEntityDao getAlarmEntityDao() {
        return daoSession.getAlarmEntityDao();
    }

    public NoteEntityDao getNoteEntityDao() {
        return daoSession.getNoteEntityDao();
    }

    public ReminderEntityDao getReminderEntityDao() {
        return daoSession.getReminderEntityDao();
    }

    public ThemeEntityDao getThemeEntityDao() {
        return daoSession.getThemeEntityDao();
    }

}
