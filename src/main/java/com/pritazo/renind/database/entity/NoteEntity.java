/*
 * Holds one note row and converts it into the Note bean used by the rest of the app. Scalar
 * columns are plain fields. The theme and the reminders are related rows that are loaded lazily
 * through the DaoSession set by attach. As a result, getTheme, getReminders and toNote throw a
 * DaoException if attach has not first been given a non-null session. toNote pulls in both
 * relations and converts each one to its bean form.
 */
package com.pritazo.renind.database.entity;

import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;

public class NoteEntity {

    private String id;
    private String title;
    private String content;
    private Long createTime;
    private Long editTime;
    private Boolean lock;
    private Integer color;
    private String tag;
    private String themeId;

    /**
     * Holds the last loaded theme, which is valid only while cachedThemeId still matches themeId.
     */
    private ThemeEntity theme;
    private transient String cachedThemeId;
    /**
     * Stays null until getReminders first loads it, and is then kept for the life of this entity
     * object.
     */
    private List<ReminderEntity> reminders;

    /**
     * Set by attach; the relation getters need it and throw without it.
     */
    private transient DaoSession daoSession; 
    private transient NoteEntityDao myDao;

    public NoteEntity() {
    }

    public NoteEntity(String id, String title, String content, Long createTime, Long editTime, Boolean lock, Integer color, String tag, String themeId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.editTime = editTime;
        this.lock = lock;
        this.color = color;
        this.tag = tag;
        this.themeId = themeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getEditTime() {
        return editTime;
    }

    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getTag() {
        return tag;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public Note toNote(){
        Note note = new Note();
        note.setId(id);
        note.setTitle(title);
        note.setContent(content);
        note.setCreateTime(createTime);
        note.setEditTime(editTime);
        note.setLock(lock);
        note.setColor(color);

        // The theme and reminder list are set on the bean only when present, so a note without
        // them leaves those bean fields unset.
        ThemeEntity themeEntity = getTheme();
        if (themeEntity != null){
            note.setTheme(themeEntity.toTheme());
        }

        List<ReminderEntity> reminderEntities = getReminders();
        if (reminderEntities != null && !reminderEntities.isEmpty()){
            List<Reminder> reminderList = new ArrayList<>();
            for (ReminderEntity reminderEntity : reminderEntities){
                reminderList.add(reminderEntity.toReminder());
            }
            note.setReminderList(reminderList);
        }
        return note;
    }

    /** To-one relationship, resolved on first access. */
    public ThemeEntity getTheme() {
        String __key = this.themeId;
        // Reloads when nothing is cached yet, or when themeId no longer refers to the same String
        // object as the cached key. So setThemeId with a new string triggers a fresh load on the
        // next call.
        if (cachedThemeId == null || cachedThemeId != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeEntityDao targetDao = daoSession.getThemeEntityDao();
            ThemeEntity themeNew = targetDao.load(__key);
            // The load runs outside the lock. Only the two assignments are synchronized, so theme
            // and cachedThemeId always change together.
            synchronized (this) {
                theme = themeNew;
            	cachedThemeId = __key;
            }
        }
        return theme;
    }
    
    /** To-many relationship, resolved on first access. */
    public List<ReminderEntity> getReminders() {
        if (reminders == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReminderEntityDao targetDao = daoSession.getReminderEntityDao();
            // Queries by this note's id. The result is then cached, so reminders stored later are
            // not seen by this entity object.
            List<ReminderEntity> remindersNew = targetDao.queryNoteReminders(id);
            synchronized (this) {
                // Checked again inside the lock. If two threads loaded at the same time, the first
                // list stored wins and every later caller sees that same list.
                if(reminders == null) {
                    reminders = remindersNew;
                }
            }
        }
        return reminders;
    }

    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNoteEntityDao() : null;
    }
}
