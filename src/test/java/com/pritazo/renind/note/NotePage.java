/*
 * Builds a MainActivity in Robolectric with permissions granted and the core service bound, finds
 * its NoteFragment, and offers user actions that open NoteEditActivity, fill its fields and leave
 * it so the page reloads. Every action ends by draining the main looper through idle, so a caller
 * can read rows and adapter state as soon as it returns. The constructor must run before any other
 * method, since main and page are only set there. write is the usual path: add, then type, then
 * save, and save ends in back so the list reloads.
 */
package com.pritazo.renind.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.note.adapter.NoteAdapter;
import com.pritazo.renind.note.bean.Note;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Drives the main screen's note page the way a user does. Not a test itself: the note tests share it.
 * Background tasks run at once on the calling thread, and the core service binds to the real
 * CoreService's binder, as the system would hand it over.
 */
class NotePage {

    /**
     * The Robolectric application that every helper starts activities from, reads strings from and
     * checks started intents on.
     */
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> main;
    NoteFragment page;

    /**
     * firstRun stores the note-initialised preference as false, and the first-run test relies on
     * that to get the placeholder note. The executor override, permissions and service binding
     * must all be in place before setup creates the activity.
     */
    NotePage(boolean firstRun) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(new Intent()));
        AlarmClockApplication.getPreferences().getNoteInitializedPref().put(!firstRun);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // If no NoteFragment is attached, page stays null and every row or click helper fails.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NoteFragment) {
                page = (NoteFragment) fragment;
            }
        }
        // Lets work posted during setup, such as the first load, finish before the caller reads
        // the list.
        idle(0);
    }

    /**
     * Advances the main looper's clock by millis, running delayed tasks as they come due, then
     * runs whatever is queued now; idle(0) only drains pending tasks.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on the note page: it reloads on resume. */
    void back() {
        // Pausing and then resuming goes through onResume, which triggers the reload.
        main.pause().resume();
        idle(0);
    }

    ListView list() {
        return (ListView) page.getView().findViewById(R.id.note_list_view);
    }

    NoteAdapter adapter() {
        return page.getAdapter();
    }

    /** Row i of the list (row 0 is the ad row), bound by the page's own adapter. */
    View row(int i) {
        // A null convertView makes the adapter inflate a fresh row from its current data, so the
        // view is not the one attached to the list.
        return adapter().getView(i, null, list());
    }

    String rowTitle(int i) {
        return ((TextView) row(i).findViewById(R.id.content_view)).getText().toString();
    }

    Note note(int i) {
        return adapter().getNote(i);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps "+", and returns the editor it opens. */
    ActivityController<NoteEditActivity> add() {
        page.getView().findViewById(R.id.add_note_view).performClick();
        return open(nextStarted());
    }

    /** Taps row i, and returns the editor it opens. */
    ActivityController<NoteEditActivity> tap(int i) {
        // Position and id are both i, so listeners keyed on either one see the same row.
        list().performItemClick(row(i), i, i);
        return open(nextStarted());
    }

    static ActivityController<NoteEditActivity> open(Intent intent) {
        assertEquals(NoteEditActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NoteEditActivity> editor = Robolectric.buildActivity(NoteEditActivity.class, intent).setup();
        // The 200 ms step lets delayed work posted while the editor sets up run before any field
        // is typed.
        idle(200);
        return editor;
    }

    /**
     * Sets the text directly, which fires text watchers but sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Leaves the editor with its back arrow (which saves), and comes back to the note page. */
    void save(ActivityController<NoteEditActivity> editor) {
        editor.get().findViewById(R.id.back_view).performClick();
        idle(0);
        // Tearing the editor down and then advancing a second lets saving, and any delayed work it
        // posts, finish before the page reloads.
        editor.pause().stop().destroy();
        idle(1000);
        back();
    }

    /** Writes a new note through "+" and the editor. */
    void write(String title, String content) {
        ActivityController<NoteEditActivity> editor = add();
        type(editor.get(), R.id.title_view, title);
        type(editor.get(), R.id.content_view, content);
        save(editor);
    }
}
