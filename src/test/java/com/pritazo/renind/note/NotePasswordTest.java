/*
 * Robolectric tests of the note password: setting one while locking a note, opening a locked note
 * only with the right password, removing the password to unlock every note, and changing it only
 * with the current one. The password lives in AlarmClockApplication preferences, so tests that
 * need one already set put it there before building any screen. The helpers drive the more menu
 * and the password dialog the way a user would.
 */
package com.pritazo.renind.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.settings.NotePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotePasswordTest {

    /**
     * Clicks the row's more button, then an item of the menu that appears, and returns whichever
     * dialog is latest afterwards: a password prompt if the item opened one, otherwise the menu
     * itself.
     */
    private static Dialog tapMore(NotePage notes, int row, int item) {
        notes.row(row).findViewById(R.id.more_view).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(item).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the password and taps OK; idle lets posted work run so the dialog and the list reflect
     * the outcome.
     */
    private static void enter(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password_view)).setText(password);
        dialog.findViewById(R.id.ok_view).performClick();
        NotePage.idle(0);
    }

    @Test
    public void setPasswordLockNoteAndOpenItOnlyWithTheRightPassword() {
        NotePage notes = new NotePage(false);
        notes.write("Diary", "secret");

        // no password yet: locking asks for one first
        tapMore(notes, 1, R.id.lock_layout);
        // With no password stored, lock starts NotePasswordActivity instead of asking for a
        // password.
        Intent request = notes.nextStarted();
        assertEquals(NotePasswordActivity.class.getName(), request.getComponent().getClassName());
        NotePasswordActivity setter = Robolectric.buildActivity(NotePasswordActivity.class, request).setup().get();
        NotePage.type(setter, R.id.new_password_view, "1234");
        NotePage.type(setter, R.id.confirm_password_view, "1234");
        setter.findViewById(R.id.confirm_view).performClick();
        assertTrue(setter.isFinishing());
        // The setter's result goes to the main activity, which hosts the note fragment; the test
        // passes only the result code and no data intent.
        shadowOf(notes.main.get()).receiveResult(request, shadowOf(setter).getResultCode(), null);
        NotePage.idle(0);

        // Once the password is set, the note is expected to be locked, and its row shows the lock
        // badge.
        assertTrue(notes.note(1).isLock());
        assertEquals(View.VISIBLE, notes.row(1).findViewById(R.id.lock_layout).getVisibility());

        notes.list().performItemClick(notes.row(1), 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        // A wrong password leaves the prompt open and starts nothing.
        enter(ask, "9999");
        assertTrue(ask.isShowing());
        assertNull(notes.nextStarted());

        enter(ask, "1234");
        assertFalse(ask.isShowing());
        // The right password closes the prompt and starts the editor with the note under the NOTE
        // extra.
        Note opened = notes.nextStarted().getParcelableExtra("NOTE");
        assertEquals("secret", opened.getContent());
    }

    @Test
    public void removingThePasswordUnlocksEveryNote() {
        AlarmClockApplication.getPreferences().getNotePasswordPreference().put("4321");
        NotePage notes = new NotePage(false);
        notes.write("One", "a");
        notes.write("Two", "b");
        // With a password stored, locking asks for it in a dialog, so each note is locked by
        // entering it.
        enter(tapMore(notes, 1, R.id.lock_layout), "4321");
        enter(tapMore(notes, 2, R.id.lock_layout), "4321");
        assertTrue(notes.note(1).isLock() && notes.note(2).isLock());

        Activity screen = Robolectric.buildActivity(NotePasswordActivity.class,
                new Intent(notes.app, NotePasswordActivity.class)).setup().get();
        // The current-password field shows because a password exists.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.current_password_layout).getVisibility());
        screen.findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_view).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        // A wrong password keeps the removal prompt open. The right one finishes the screen and
        // clears the stored password.
        enter(remove, "1111");
        assertTrue(remove.isShowing());
        enter(remove, "4321");

        assertTrue(screen.isFinishing());
        assertEquals("", AlarmClockApplication.getPreferences().getNotePasswordPreference().get());
        // After back reloads, both notes are expected to be unlocked.
        notes.back();
        assertFalse(notes.note(1).isLock());
        assertFalse(notes.note(2).isLock());
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOne() {
        AlarmClockApplication.getPreferences().getNotePasswordPreference().put("1234");
        NotePasswordActivity screen = Robolectric.buildActivity(NotePasswordActivity.class).setup().get();
        TextView confirm = (TextView) screen.findViewById(R.id.confirm_view);
        assertEquals(screen.getString(R.string.note_password_change_password), confirm.getText().toString());

        NotePage.type(screen, R.id.new_password_view, "5678");
        NotePage.type(screen, R.id.confirm_password_view, "5678");
        NotePage.type(screen, R.id.current_password_view, "1111");
        // The new and confirm fields already agree. Confirm stays disabled while the current
        // password doesn't match the stored one, and is enabled once it does.
        assertFalse(confirm.isEnabled());
        NotePage.type(screen, R.id.current_password_view, "1234");
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        assertTrue(screen.isFinishing());
        assertEquals("5678", AlarmClockApplication.getPreferences().getNotePasswordPreference().get());
    }
}
