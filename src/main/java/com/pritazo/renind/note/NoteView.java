/*
 * Defines the calls a presenter uses to fill, extend, clear and reach the note list screen and its
 * host activity.
 */
package com.pritazo.renind.note;

import android.app.Activity;

import com.pritazo.renind.note.adapter.NoteAdapter;
import com.pritazo.renind.note.bean.Note;

import java.util.List;

public interface NoteView {
    void showNotes(List<Note> notes);

    void appendNotes(List<Note> notes);

    void showProgress();

    void hideProgress();

    void clearNotes();

    NoteAdapter getAdapter();

    Activity getHostActivity();
}
