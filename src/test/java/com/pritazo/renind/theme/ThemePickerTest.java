/*
 * Checks that the theme picker marks only the theme of the note being edited, and that back closes
 * it without a result. AsyncTasks are made synchronous so that the first editor's start fills the
 * theme table before the picker reads it. The picker is then opened twice: once from an editor
 * with no note, and once from an editor given a note whose theme is the grid's second item.
 */
package com.pritazo.renind.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.pritazo.renind.R;
import com.pritazo.renind.note.NoteEditActivity;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.theme.bean.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {

    private static ThemeActivity openPicker(NoteEditActivity editor) {
        editor.findViewById(R.id.theme_view).performClick();
        // The start is read from the application-wide queue, not from the editor's shadow.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ThemeActivity.class, request).setup().get();
    }

    @Test
    public void pickerMarksTheNotesThemeAndBackReturnsNothing() {
        // Runnable::run runs every AsyncTask body on the calling thread at once, so the theme
        // table is full before openPicker runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the editor reads theme/config.xml into the theme table on its first start
        NoteEditActivity first = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        ThemeActivity picker = openPicker(first);
        GridView grid = (GridView) picker.findViewById(R.id.theme_grid_view);
        Theme second = (Theme) grid.getAdapter().getItem(1);
        // A new note has no theme, so no cell shows the selection mark.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertEquals(View.GONE, grid.getAdapter().getView(i, null, grid).findViewById(R.id.selected_view).getVisibility());
        }

        Note note = new Note();
        note.setId("1");
        note.setTitle("Themed");
        note.setTheme(second);
        // The note goes to the editor under the "NOTE" extra, and the editor passes its theme on
        // to the picker's request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteEditActivity.class).putExtra("NOTE", note);
        picker = openPicker(Robolectric.buildActivity(NoteEditActivity.class, open).setup().get());
        grid = (GridView) picker.findViewById(R.id.theme_grid_view);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.selected_view).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.selected_view).getVisibility());

        picker.findViewById(R.id.back_view).performClick();
        assertTrue(picker.isFinishing());
        // A null result intent means back returns nothing, not even RESULT_CANCELED data.
        assertNull(shadowOf(picker).getResultIntent());
    }
}
