/*
 * Persists notes through the DAO session and keeps each note's reminders in step through
 * ReminderRepository. Writes return false unless note.available() holds, and reminder changes
 * follow only after the note row is written. Every method except queryPage catches exceptions,
 * logs them and returns false or null.
 */
package com.pritazo.renind.note.data;

import android.text.TextUtils;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.database.DaoSessionProvider;
import com.pritazo.renind.database.entity.NoteEntity;
import com.pritazo.renind.database.entity.NoteEntityDao;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;

import java.util.ArrayList;
import java.util.List;


public class NoteRepository {
    /**
     * The result reflects only the note row. Reminder inserts run one by one after a positive row
     * id, and their return values are not checked.
     */
    public boolean insert(Note note) {
        if (!note.available()) return false;
        boolean result = false;
        try {
            NoteEntity entity = note.toEntity();
            long id = DaoSessionProvider.getInstance().getNoteEntityDao().insert(entity);
            if (id > 0) {
                result = true;
                List<Reminder> reminderList = note.getReminderList();
                if (reminderList != null && !reminderList.isEmpty()) {
                    for (Reminder reminder : reminderList) {
                        ReminderRepository reminderRepository = new ReminderRepository();
                        reminderRepository.insert(reminder);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    public boolean delete(Note note) {
        if (!note.available()) return false;
        boolean result = false;
        try {
            // Deletes the note row, then every reminder with this note id. The result is true even
            // when no reminder rows matched.
            NoteEntity entity = note.toEntity();
            DaoSessionProvider.getInstance().getNoteEntityDao().delete(entity);
            ReminderRepository reminderRepository = new ReminderRepository();
            reminderRepository.deleteByNoteId(note.getId());
            result = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    public boolean update(Note note) {
        if (!note.available()) return false;

        boolean result = false;
        try {
            NoteEntity entity = note.toEntity();
            // insertOrReplace writes the row whether or not it already exists, so update also
            // works for a note that was never inserted.
            long rowId = DaoSessionProvider.getInstance().getNoteEntityDao().insertOrReplace(entity);
            if (rowId > 0) {
                result = true;
                List<Reminder> reminderList = note.getReminderList();
                if (reminderList != null && !reminderList.isEmpty()) {
                    for (Reminder reminder : reminderList) {
                        ReminderRepository reminderRepository = new ReminderRepository();
                        reminderRepository.update(reminder);
                    }
                } else {
                    ReminderRepository reminderRepository = new ReminderRepository();
                    reminderRepository.deleteByNoteId(note.getId());
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Returns notes newest edit first: page 2 with size 20 skips 40 rows and returns up to 20. The
     * result is null, not an empty list, when the page is past the end.
     */
    public List<Note> queryPage(int page, int size) {
        List<NoteEntity> entityList = DaoSessionProvider.getInstance().getNoteEntityDao().queryBuilder().orderDesc(NoteEntityDao.Properties.EditTime)
                .offset(page * size)
                .limit(size)
                .list();
        if (entityList != null && !entityList.isEmpty()) {
            List<Note> noteList = new ArrayList<>();
            for (NoteEntity entity : entityList) {
                noteList.add(entity.toNote());
            }
            return noteList;
        } else {
            return null;
        }
    }

    public Note queryById(String id) {
        if (TextUtils.isEmpty(id)) return null;

        try {
            List<NoteEntity> entityList = DaoSessionProvider.getInstance()
                    .getNoteEntityDao()
                    .queryBuilder()
                    .where(NoteEntityDao.Properties.Id.eq(id))
                    .list();
            if (entityList != null && !entityList.isEmpty()) {
                // Only the first matching row is used.
                NoteEntity entity = entityList.get(0);
                return entity.toNote();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return null;
    }

    /**
     * Clears the lock flag on every locked note and writes all of them in one transaction.
     */
    public void unlockAll() {
        try {
            List<NoteEntity> entityList = DaoSessionProvider.getInstance()
                    .getNoteEntityDao()
                    .queryBuilder()
                    .where(NoteEntityDao.Properties.Lock.eq(true))
                    .list();
            if (entityList != null && !entityList.isEmpty()) {
                for (NoteEntity noteEntity : entityList) {
                    noteEntity.setLock(false);
                }
                DaoSessionProvider.getInstance().getNoteEntityDao().updateInTx(entityList);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
