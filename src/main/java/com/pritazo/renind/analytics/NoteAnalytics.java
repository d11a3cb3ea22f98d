/*
 * Sends one attribute-free event per note action, covering creation, editing, styling, reminders,
 * locking, clipboard, deletion, sharing and result-page clicks. Each method builds a new event on
 * every call, so the backend sees a plain count per event name.
 */
package com.pritazo.renind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class NoteAnalytics {

    public static void logNoteCreated() {
        EventSender.send(new CustomEvent("NOTE_CREATED"));
    }

    public static void logNoteEdited(){
        EventSender.send(new CustomEvent("NOTE_EDITED"));
    }

    public static void logNoteColorClicked(){
        EventSender.send(new CustomEvent("NOTE_COLOR_CLICKED"));
    }

    public static void logNoteThemeClicked(){
        EventSender.send(new CustomEvent("NOTE_THEME_CLICKED"));
    }


    public static void logNoteReminderClicked(){
        EventSender.send(new CustomEvent("NOTE_REMINDER_CLICKED"));
    }

    public static void logNoteReminderOkClicked(){
        EventSender.send(new CustomEvent("NOTE_REMINDER_OK_CLICKED"));
    }

    public static void logNoteReminderDeleteClicked(){
        EventSender.send(new CustomEvent("NOTE_REMINDER_DELETE_CLICKED"));
    }

    /**
     * Tab clicks are NOTE_TAB_CLICKED here, the note counterpart of ALARM_TAB_CLICKED in the
     * add-alarm analytics.
     */
    public static void logNoteTabClicked(){
        EventSender.send(new CustomEvent("NOTE_TAB_CLICKED"));
    }

    public static void logNoteItemClicked(){
        EventSender.send(new CustomEvent("NOTE_ITEM_CLICKED"));
    }

    public static void logNoteLocked(){
        EventSender.send(new CustomEvent("NOTE_LOCKED"));
    }

    /**
     * Copy and paste are sent as separate events with no link between them.
     */
    public static void logNoteCopy(){
        EventSender.send(new CustomEvent("NOTE_COPY"));
    }

    public static void logNotePaste(){
        EventSender.send(new CustomEvent("NOTE_PASTE"));
    }

    public static void logNoteDeleted(){
        EventSender.send(new CustomEvent("NOTE_DELETED"));
    }

    public static void logNoteShared(){
        EventSender.send(new CustomEvent("NOTE_SHARED"));
    }


    /**
     * The two result-page events use distinct names, one for the add click and one for a note
     * click, so they are counted apart.
     */
    public static void logNoteAddClickOnResultPage(){
        EventSender.send(new CustomEvent("NOTE_ADD_CLICK_ON_RESULT_PAGE"));
    }

    public static void logNoteClickOnResultPage(){
        EventSender.send(new CustomEvent("NOTE_CLICK_ON_RESULT_PAGE"));
    }
}
