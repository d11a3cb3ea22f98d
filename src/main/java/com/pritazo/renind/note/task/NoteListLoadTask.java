package com.pritazo.renind.note.task;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.base.async.AsyncTaskBase;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.data.NoteRepository;

import java.util.List;

/**
 * Loads one page of notes. The params must be the page index, then the page size, in that order.
 */
public class NoteListLoadTask extends AsyncTaskBase<Integer, List<Note>> {
    @Override
    protected List<Note> doInBackground(Integer... params) {
        try {
            int page = params[0];
            int size = params[1];

            NoteRepository repository = new NoteRepository();
            return repository.queryPage(page, size);
        } catch (Exception e) {
            // Any failure, including missing params, returns null.
            ErrorLogger.log(e);
        }
        return null;
    }
}
