/*
 * Saves a new note on a background thread. Once the insert succeeds, it asks the bound reminder
 * service to schedule each of the note's reminders.
 */
package com.pritazo.renind.note.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.NoteRepository;

import java.util.List;

public class NoteAddTask extends AsyncTaskBase<Note, Boolean> {
    private CoreServiceClient reminderService;

    public NoteAddTask(CoreServiceClient reminderService) {
        this.reminderService = reminderService;
    }

    @Override
    protected Boolean doInBackground(Note... params) {
        try {
            // Without a bound service the note is not inserted at all, yet the task still reports
            // true.
            if (reminderService == null || !reminderService.isBound()) {
                return true;
            }

            // Only the first note is used; an empty params array throws, and the catch below logs
            // it.
            Note note = params[0];
            NoteRepository repository = new NoteRepository();
            // 保存
            boolean isSaved = repository.insert(note);
            // Reminders are scheduled only after the insert returns true, so a failed save
            // schedules nothing.
            if (isSaved) {
                // 启动或设置提醒
                List<Reminder> reminders = note.getReminderList();
                if (reminders != null && !reminders.isEmpty()) {
                    for (Reminder reminder : reminders) {
                        reminderService.scheduleReminder(reminder);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // true is returned on every path, including the skip and logged exceptions, so the result
        // carries no outcome.
        return true;
    }
}
