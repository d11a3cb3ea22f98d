/*
 * Builds one greenDAO session over a single Database, with one DAO for each entity table: alarms,
 * notes, reminders and themes. The constructor copies each shared DaoConfig and gives the copy its
 * own identity scope. It then wraps the copy in a DAO bound to this session and registers that DAO
 * under its entity class. Entities attached to the session reach the other DAOs through the
 * getters here.
 */
package com.pritazo.renind.database.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig alarmEntityDaoConfig;
    private final DaoConfig noteEntityDaoConfig;
    private final DaoConfig reminderEntityDaoConfig;
    private final DaoConfig themeEntityDaoConfig;

    private final AlarmEntityDao alarmEntityDao;
    private final NoteEntityDao noteEntityDao;
    private final ReminderEntityDao reminderEntityDao;
    private final ThemeEntityDao themeEntityDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the config shared with other
        // sessions. daoConfigMap must hold an entry for every DAO class; otherwise get() returns
        // null and the clone call throws.
        alarmEntityDaoConfig = daoConfigMap.get(AlarmEntityDao.class).clone();
        alarmEntityDaoConfig.initIdentityScope(identityScopeType);

        noteEntityDaoConfig = daoConfigMap.get(NoteEntityDao.class).clone();
        noteEntityDaoConfig.initIdentityScope(identityScopeType);

        reminderEntityDaoConfig = daoConfigMap.get(ReminderEntityDao.class).clone();
        reminderEntityDaoConfig.initIdentityScope(identityScopeType);

        themeEntityDaoConfig = daoConfigMap.get(ThemeEntityDao.class).clone();
        themeEntityDaoConfig.initIdentityScope(identityScopeType);

        alarmEntityDao = new AlarmEntityDao(alarmEntityDaoConfig, this);
        noteEntityDao = new NoteEntityDao(noteEntityDaoConfig, this);
        reminderEntityDao = new ReminderEntityDao(reminderEntityDaoConfig, this);
        themeEntityDao = new ThemeEntityDao(themeEntityDaoConfig, this);

        // Registering maps each entity class to its DAO, so the base session's generic operations
        // can find the right DAO for a given entity object.
        registerDao(AlarmEntity.class, alarmEntityDao);
        registerDao(NoteEntity.class, noteEntityDao);
        registerDao(ReminderEntity.class, reminderEntityDao);
        registerDao(ThemeEntity.class, themeEntityDao);
    }
    
    public AlarmEntityDao getAlarmEntityDao() {
        return alarmEntityDao;
    }

    public NoteEntityDao getNoteEntityDao() {
        return noteEntityDao;
    }

    public ReminderEntityDao getReminderEntityDao() {
        return reminderEntityDao;
    }

    public ThemeEntityDao getThemeEntityDao() {
        return themeEntityDao;
    }

}
