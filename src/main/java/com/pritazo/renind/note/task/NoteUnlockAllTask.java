/*
 * Runs the repository's unlockAll as a background task; a failure is only logged.
 */
package com.pritazo.renind.note.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.note.data.NoteRepository;

/**
 * Unlocks every note through the repository. Returns true even when that fails.
 */
public class NoteUnlockAllTask extends AsyncTaskBase<Void, Boolean> {
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            NoteRepository repository = new NoteRepository();
            repository.unlockAll();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Reached both on success and after a logged exception, so the result says nothing about
        // the outcome.
        return true;
    }
}
