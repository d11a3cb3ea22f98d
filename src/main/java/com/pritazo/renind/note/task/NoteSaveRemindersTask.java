/*
 * Updates an existing note on a background thread. If the update succeeds, it schedules each
 * reminder in the note's list through the bound reminder service.
 */
package com.pritazo.renind.note.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.bean.Reminder;
import com.pritazo.renind.note.data.NoteRepository;

import java.util.List;

public class NoteSaveRemindersTask extends AsyncTaskBase<Note, Boolean> {
    private CoreServiceClient reminderService;

    public NoteSaveRemindersTask(CoreServiceClient reminderService) {
        this.reminderService = reminderService;
    }

    @Override
    protected Boolean doInBackground(Note... params) {
        try {
            // An absent or unbound service skips the update entirely while still returning true.
            if (reminderService == null || !reminderService.isBound()) {
                return true;
            }

            Note note = params[0];
            NoteRepository repository = new NoteRepository();
            // 更新
            boolean isUpdated = repository.update(note);
            // Only reminders still in the note's list are scheduled after a successful update;
            // this task cancels none.
            if (isUpdated) {
                // 设置提醒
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
        // true is returned on every path, including the skip and logged exceptions.
        return true;
    }
}
