/*
 * Tests the database through the content provider's alarm and reminder URIs and through
 * NoteRepository. row builds ContentValues from alternating column names and values, and jsons
 * reads the JSON column of each row a query returns. Rows are written with the insert and update
 * URIs and read back with the query URIs. The last test first stores a theme row, then checks that
 * a loaded note comes back with its theme and its own reminder.
 */
package com.pritazo.renind.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.pritazo.renind.core.bean.Date;
import com.pritazo.renind.database.entity.AlarmEntityDao;
import com.pritazo.renind.database.entity.ReminderEntityDao;
import com.pritazo.renind.database.provider.ProviderUris;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.NoteRepository;
import com.pritazo.renind.theme.bean.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Pairs are read two at a time, for example ("id", "a1", "JSON", "{}") gives id = a1 and JSON
     * = {}; an odd count throws on the last name.
     */
    private static ContentValues row(String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return values;
    }

    /** The JSON column of each row the query returns. */
    private List<String> jsons(android.net.Uri uri, String selection, String... args) {
        List<String> jsons = new ArrayList<>();
        // The cursor is closed once all rows are read.
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        while (cursor.moveToNext()) {
            jsons.add(cursor.getString(cursor.getColumnIndex("JSON")));
        }
        cursor.close();
        return jsons;
    }

    @Test
    public void alarmRowIsReadBackUpdatedAndDeletedThroughTheProvider() {
        String id = AlarmEntityDao.Properties.Id.columnName;
        String json = AlarmEntityDao.Properties.Json.columnName;
        assertNotNull(resolver.insert(ProviderUris.ALARM_INSERT_URI, row(id, "a1", json, "{\"v\":1}")));
        resolver.insert(ProviderUris.ALARM_INSERT_URI, row(id, "a2", json, "{\"v\":2}"));
        // The selection picks out only row a1.
        assertEquals(Arrays.asList("{\"v\":1}"), jsons(ProviderUris.ALARM_QUERY_URI, id + " = ?", "a1"));

        // No selection is given, yet exactly one row changes, and the next check shows it is the
        // one with id a1 from the values.
        assertEquals(1, resolver.update(ProviderUris.ALARM_UPDATE_URI, row(id, "a1", json, "{\"v\":3}"), null, null));
        // Compared as sets, so the order of query-all results does not matter.
        assertEquals(new HashSet<>(Arrays.asList("{\"v\":3}", "{\"v\":2}")), new HashSet<>(jsons(ProviderUris.ALARM_QUERY_ALL_URI, null)));

        resolver.delete(ProviderUris.ALARM_DELETE_URI, id + " = ?", new String[]{"a1"});
        assertEquals(Arrays.asList("{\"v\":2}"), jsons(ProviderUris.ALARM_QUERY_ALL_URI, null));
    }

    @Test
    public void reminderRowKeepsItsNoteAndIsDeletedWithIt() {
        String id = ReminderEntityDao.Properties.Id.columnName;
        String json = ReminderEntityDao.Properties.Json.columnName;
        String noteId = ReminderEntityDao.Properties.NoteId.columnName;
        resolver.insert(ProviderUris.REMINDER_INSERT_URI, row(id, "r1", json, "{}", noteId, "n1"));
        // Two reminders for different notes, so deleting by note can be told apart from deleting
        // everything.
        resolver.insert(ProviderUris.REMINDER_INSERT_URI, row(id, "r2", json, "[]", noteId, "n2"));
        resolver.update(ProviderUris.REMINDER_UPDATE_URI, row(id, "r2", json, "[2]", noteId, "n2"), null, null);
        assertEquals(Arrays.asList("[2]"), jsons(ProviderUris.REMINDER_QUERY_URI, noteId + " = ?", "n2"));

        // Deleting by note id n1 removes only r1.
        resolver.delete(ProviderUris.REMINDER_DELETE_URI, noteId + " = ?", new String[]{"n1"});
        assertEquals(Arrays.asList("[2]"), jsons(ProviderUris.REMINDER_QUERY_ALL_URI, null));
    }

    private static Reminder reminder(String id, String noteId) {
        Reminder reminder = new Reminder();
        reminder.setId(id);
        reminder.setNoteId(noteId);
        reminder.setDate(new Date(2030, 0, 1, 9, 0, 0, 0));
        return reminder;
    }

    private static Note note(String id, Theme theme, Reminder reminder) {
        Note note = new Note();
        note.setId(id);
        note.setTitle("title " + id);
        note.setEditTime(1L);
        note.setCreateTime(1L);
        note.setTheme(theme);
        // A mutable list holding the one reminder.
        note.setReminderList(new ArrayList<>(Arrays.asList(reminder)));
        return note;
    }

    @Test
    public void storedNoteComesBackWithItsThemeAndOnlyItsReminders() {
        Theme theme = new Theme();
        theme.setId("t3");
        theme.setType(3);
        // The theme row is stored first, so loading n1 can return its theme.
        DaoSessionProvider.getInstance().getThemeEntityDao().insertOrReplace(theme.toEntity());
        NoteRepository notes = new NoteRepository();
        assertTrue(notes.insert(note("n1", theme, reminder("r1", "n1"))));
        // n2 is stored with a null theme.
        assertTrue(notes.insert(note("n2", null, reminder("r2", "n2"))));

        Note loaded = notes.queryById("n1");
        assertEquals("title n1", loaded.getTitle());
        assertEquals(3, loaded.getTheme().getType());
        // n1 comes back with exactly its own reminder and not n2's.
        assertEquals(1, loaded.getReminderList().size());
        assertEquals("r1", loaded.getReminderList().get(0).getId());
        // n2 still has its own reminder after n1 was loaded.
        assertFalse(notes.queryById("n2").getReminderList().isEmpty());
    }
}
