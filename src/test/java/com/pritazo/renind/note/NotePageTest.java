/*
 * Robolectric tests of the note list on the main screen, each starting from a fresh NotePage and
 * acting through taps and typed text. They check ordering and titles, editing, deletion of emptied
 * notes, colour and theme, drafts kept on Home, the more menu, paging and the ad row. Row 0 of the
 * adapter is always an AdNote, so the first real note is row 1, and rows run newest first.
 */
package com.pritazo.renind.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdNote;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.data.NoteRepository;
import com.pritazo.renind.theme.ThemeActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotePageTest {

    @Test
    public void twoNotesAreListedNewestFirst() {
        NotePage notes = new NotePage(false);
        notes.write("Shopping", "milk");
        notes.write("", "call the plumber about the kitchen sink before friday, and ask for a quote");

        // Three rows: the ad row plus the two notes. The untitled note was written last, so it
        // sits at row 1.
        assertEquals(3, notes.adapter().getCount());
        assertTrue(notes.note(0) instanceof AdNote);
        // a note without a title takes the first 50 characters of its content
        assertEquals("call the plumber about the kitchen sink before fri", notes.rowTitle(1));
        assertEquals("Shopping", notes.rowTitle(2));
        Calendar edited = Calendar.getInstance();
        edited.setTimeInMillis(notes.note(2).getEditTime());
        // The date shows the month name, a space, and the day of month, both taken from the note's
        // edit time in the default time zone.
        assertEquals(SystemUtil.getMonthName(edited.get(Calendar.MONTH)) + " " + edited.get(Calendar.DAY_OF_MONTH),
                ((TextView) notes.row(2).findViewById(R.id.date_view)).getText().toString());
    }

    @Test
    public void firstRunShowsThePlaceholderNote() {
        NotePage notes = new NotePage(true);
        // 1200 ms lets delayed first-run work come due before back reloads the list to show the
        // seeded note.
        NotePage.idle(1200);
        notes.back();

        // With the initialised flag false, the page is expected to seed one note titled with
        // note_empty_title.
        assertEquals(notes.app.getString(R.string.note_empty_title), notes.rowTitle(1));
    }

    @Test
    public void editedNoteShowsTheChange() {
        NotePage notes = new NotePage(false);
        notes.write("Shopping", "milk");

        // Row 1 is the note just written, and tap opens it in the editor with its content loaded.
        ActivityController<NoteEditActivity> editor = notes.tap(1);
        assertEquals("milk", ((TextView) editor.get().findViewById(R.id.content_view)).getText().toString());
        NotePage.type(editor.get(), R.id.title_view, "Groceries");
        notes.save(editor);
        assertEquals(notes.app.getString(R.string.note_saved), ShadowToast.getTextOfLatestToast());

        // The count stays at two, so saving an edited note replaces it rather than adding a row.
        assertEquals(2, notes.adapter().getCount());
        assertEquals("Groceries", notes.rowTitle(1));
        assertEquals("milk", notes.note(1).getContent());
    }

    @Test
    public void emptiedNoteIsDeleted() {
        NotePage notes = new NotePage(false);
        notes.write("Shopping", "milk");

        ActivityController<NoteEditActivity> editor = notes.tap(1);
        NotePage.type(editor.get(), R.id.title_view, "");
        // An empty title and content of a single space count as empty. Leaving the editor then
        // deletes the note, and only the ad row remains.
        NotePage.type(editor.get(), R.id.content_view, " ");
        notes.save(editor);

        assertEquals(1, notes.adapter().getCount());
        assertTrue(notes.note(0) instanceof AdNote);
    }

    @Test
    public void pickedColourAndThemeShowOnTheRows() {
        NotePage notes = new NotePage(false);
        ActivityController<NoteEditActivity> editor = notes.add();
        NotePage.type(editor.get(), R.id.title_view, "Coloured");
        // color_three_view picks a colour swatch without a theme; the row later shows that colour
        // on color_view and hides bg_view.
        editor.get().findViewById(R.id.color_three_view).performClick();
        notes.save(editor);

        editor = notes.add();
        NotePage.type(editor.get(), R.id.title_view, "Themed");
        editor.get().findViewById(R.id.theme_view).performClick();
        Intent request = notes.nextStarted();
        // The theme picker is built by hand from the intent the editor sent, because each activity
        // here runs alone and results are not routed between them.
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, request).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.theme_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        // Picking index 1 of the three themes finishes the picker. Its result code and intent are
        // then handed back to the editor with receiveResult.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ShadowActivity shadowPicker = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(editor.get()).receiveResult(request, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        notes.save(editor);

        // Themed was saved last, so it is row 1 and Coloured is row 2.
        View themed = notes.row(1);
        assertEquals("Themed", ((TextView) themed.findViewById(R.id.content_view)).getText().toString());
        assertEquals(View.VISIBLE, themed.findViewById(R.id.bg_view).getVisibility());
        assertEquals(R.drawable.theme_note_03, shadowOf(themed.findViewById(R.id.bg_view).getBackground()).getCreatedFromResId());
        assertEquals(0xFF0D47A1, ((TextView) themed.findViewById(R.id.content_view)).getCurrentTextColor());

        View coloured = notes.row(2);
        assertEquals("Coloured", ((TextView) coloured.findViewById(R.id.content_view)).getText().toString());
        assertEquals(View.GONE, coloured.findViewById(R.id.bg_view).getVisibility());
        assertEquals(SystemUtil.getColor(R.color.note_edit_color_three),
                ((ColorDrawable) coloured.findViewById(R.id.color_view).getBackground()).getColor());
    }

    @Test
    public void homeKeepsADraftThatTheNextStartReopens() {
        NotePage notes = new NotePage(false);
        ActivityController<NoteEditActivity> editor = notes.add();
        NotePage.type(editor.get(), R.id.title_view, "Half");
        NotePage.type(editor.get(), R.id.content_view, "written");
        // This broadcast is what the system sends when Home is pressed. The editor is expected to
        // keep its fields as a draft in preferences.
        notes.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        NotePage.idle(0);

        // A new MainActivity start is expected to reopen the editor with the draft and clear the
        // stored title.
        Robolectric.buildActivity(MainActivity.class).setup();
        NotePage.idle(0);
        ActivityController<NoteEditActivity> reopened = NotePage.open(notes.nextStarted());
        assertEquals("Half", ((TextView) reopened.get().findViewById(R.id.title_view)).getText().toString());
        assertEquals("written", ((TextView) reopened.get().findViewById(R.id.content_view)).getText().toString());
        // the draft is taken once
        assertEquals("", AlarmClockApplication.getPreferences().getNoteDraftTitlePref().get());

        // Home again, then Back: the note is stored once and the draft goes with the save
        notes.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // A second Home stores the draft again. Saving must then clear both draft fields and store
        // a single note, so the count is the ad row plus one.
        NotePage.idle(0);
        notes.save(reopened);
        assertEquals("", AlarmClockApplication.getPreferences().getNoteDraftTitlePref().get());
        assertEquals("", AlarmClockApplication.getPreferences().getNoteDraftContentPref().get());
        assertEquals(2, notes.adapter().getCount());
        Robolectric.buildActivity(MainActivity.class).setup();
        NotePage.idle(0);
        // With no draft left, a further start opens no editor.
        assertNull(notes.nextStarted());
    }

    @Test
    public void moreMenuDeletesAfterConfirmAndSharesText() {
        NotePage notes = new NotePage(false);
        notes.write("Shopping", "milk");

        notes.row(1).findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_layout).performClick();
        Intent chooser = notes.nextStarted();
        // The share item starts a chooser whose EXTRA_INTENT wraps an ACTION_SEND, with the title
        // as subject and the content as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Shopping", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("milk", share.getStringExtra(Intent.EXTRA_TEXT));

        notes.row(1).findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
        // Delete only opens a confirmation, and the note remains until ok_view is tapped.
        assertEquals(2, notes.adapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        NotePage.idle(0);
        assertEquals(1, notes.adapter().getCount());
    }

    @Test
    public void moreNotesLoadAtTheEndOfTheList() {
        NotePage notes = new NotePage(false);
        NoteRepository repository = new NoteRepository();
        // Twenty-five notes with edit times 1000 to 1024 go straight into the repository, so the
        // page sees them only after back reloads.
        for (int i = 0; i < 25; i++) {
            Note note = new Note();
            note.setId("n" + i);
            note.setTitle("note " + i);
            note.setContent("");
            note.setEditTime(1000 + i);
            repository.insert(note);
        }
        notes.back();
        // The first load holds 20 notes plus the ad row, 21 rows in all, newest first, so note 24
        // leads.
        assertEquals(21, notes.adapter().getCount());
        assertEquals("note 24", notes.rowTitle(1));

        // the user scrolls to the last row and lets go, as the list reports it
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(notes.list(), "mOnScrollListener");
        // The first visible row 15 plus 6 visible rows equals the total of 21, so the last row is
        // in view; going idle then asks for the next page.
        scroll.onScroll(notes.list(), 15, 6, 21);
        scroll.onScrollStateChanged(notes.list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        NotePage.idle(0);
        // The remaining five notes are appended, making 26 rows, and the oldest, note 0, ends at
        // row 25.
        assertEquals(26, notes.adapter().getCount());
        assertEquals("note 0", notes.rowTitle(25));
    }

    @Test
    public void adRowTapOpensNothing() {
        NotePage notes = new NotePage(false);
        notes.write("Shopping", "milk");

        // Tapping row 0, the ad row, must start no activity.
        notes.list().performItemClick(notes.row(0), 0, 0);
        assertNull(notes.nextStarted());
    }
}
