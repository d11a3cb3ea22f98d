/*
 * Deletes a note on a background thread. Once the delete succeeds, it asks the bound reminder
 * service to cancel each of the note's reminders.
 */
package com.pritazo.renind.note.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.NoteRepository;

import java.util.List;

public class NoteRemoveTask extends AsyncTaskBase<Note, Boolean> {
    private CoreServiceClient reminderService;

    public NoteRemoveTask(CoreServiceClient reminderService) {
        this.reminderService = reminderService;
    }

    @Override
    protected Boolean doInBackground(Note... params) {
        try {
            // An absent or unbound service skips the delete entirely while still returning true.
            if (reminderService == null || !reminderService.isBound()) {
                return true;
            }

            // Only the first note is used; an empty params array throws, and the catch below logs
            // it.
            Note note = params[0];
            NoteRepository repository = new NoteRepository();
            // 移除
            boolean isRemoved = repository.delete(note);
            // Cancelling follows a successful delete only, so a note that fails to delete keeps
            // its reminders scheduled.
            if (isRemoved) {
                // 取消提醒
                List<Reminder> reminders = note.getReminderList();
                if (reminders != null && !reminders.isEmpty()) {
                    for (Reminder reminder : reminders) {
                        reminderService.cancelReminder(reminder);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // true is returned on every path, including the skip and logged exceptions.
        return true;
    }
}
