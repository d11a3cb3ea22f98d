/*
 * Exercises the main screen through the AlarmScreens helper, which each test creates and the
 * @After step closes. Tests read views from the current main activity and idle the looper after
 * page changes. They then check titles, started activities and dialogs. One test gives
 * AlarmScreens a Runnable that seeds a note draft in the preferences before the screen is checked.
 */
package com.pritazo.renind.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmScreens;
import com.pritazo.renind.note.NoteEditActivity;
import com.pritazo.renind.note.NoteFragment;
import com.pritazo.renind.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Set by start() or by the test itself; close() reads it after every test.
     */
    private AlarmScreens screens;

    private void start() {
        screens = new AlarmScreens();
    }

    @After
    public void close() {
        screens.close();
    }

    /**
     * Looks the id up in the activity that screens.main currently holds.
     */
    private View view(int id) {
        return screens.main.get().findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.title_view)).getText().toString();
    }

    @Test
    public void theLauncherStartsTheMainScreenOnTheAlarmPage() {
        start();
        ViewPager pager = (ViewPager) view(R.id.main_view_pager);
        // Page 0 is the alarm page and carries the app name as its title. Page 1 is the notes page
        // with the note title.
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(screens.alarmPage());
        assertTrue(screens.alarmPage().getView().isShown());
        assertEquals(screens.app.getString(R.string.app_name), title());
    }

    @Test
    public void tappingAndSwipingSwitchBetweenAlarmAndNotePages() {
        start();
        ViewPager pager = (ViewPager) view(R.id.main_view_pager);
        // Tapping the note tab must move the pager to page 1 once the looper has run.
        view(R.id.note_view).performClick();
        AlarmScreens.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(screens.app.getString(R.string.note_title), title());
        boolean notePage = false;
        // At least one fragment must be a NoteFragment whose view is on screen. The others may be
        // pages that are not shown.
        for (android.support.v4.app.Fragment fragment : screens.main.get().getSupportFragmentManager().getFragments()) {
            notePage |= fragment instanceof NoteFragment && fragment.getView().isShown();
        }
        assertTrue(notePage);

        view(R.id.alarm_view).performClick();
        AlarmScreens.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(screens.app.getString(R.string.app_name), title());

        // a swipe ends in the same page change the pager reports
        pager.setCurrentItem(1, true);
        AlarmScreens.idle();
        assertEquals(screens.app.getString(R.string.note_title), title());
    }

    @Test
    public void launchReopensAnUnsavedNoteDraftAndSendsTheShortcutOnce() {
        // The Runnable stores the draft title "Draft". The screen must then start the note editor
        // with that title as NOTE_EDIT_TITLE and reset the stored draft to an empty string.
        screens = new AlarmScreens(new Runnable() {
            @Override
            public void run() {
                AlarmClockApplication.getPreferences().getNoteDraftTitlePref().put("Draft");
            }
        });
        Intent editor = shadowOf(screens.main.get()).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Draft", editor.getStringExtra("NOTE_EDIT_TITLE"));
        assertEquals("", AlarmClockApplication.getPreferences().getNoteDraftTitlePref().get());
        // The first launch time must have been stored as a positive value.
        assertTrue(AlarmClockApplication.getPreferences().firstLaunchTime().get() > 0);

        // A second intent to the running screen must not send the shortcut again, so the count of
        // INSTALL_SHORTCUT broadcasts stays at 1.
        screens.main.newIntent(new Intent());
        int shortcuts = 0;
        for (Intent sent : shadowOf(screens.app).getBroadcastIntents()) {
            shortcuts += "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void firstBackWithoutAnAlarmOffersToAddOneAndLaterBacksFinish() {
        start();
        // With no alarm saved, the first back shows a prompt instead of finishing, and the
        // prompt's OK opens the alarm editor.
        screens.main.get().onBackPressed();
        assertFalse(screens.main.get().isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(screens.app.getString(R.string.no_alarm_exist),
                ((TextView) prompt.findViewById(R.id.content_view)).getText());
        prompt.findViewById(R.id.ok_view).performClick();
        assertNotNull(screens.nextEditor());

        // The prompt is offered only once, so the next back finishes the screen.
        screens.main.get().onBackPressed();
        assertTrue(screens.main.get().isFinishing());
    }

    @Test
    public void theProIconOffersTheStorePageAndTheSettingsIconOpensSettings() {
        start();
        // The pro icon asks in a dialog first, and only its OK starts the store page.
        view(R.id.pro_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertEquals("market://details?id=com.example.renind.pro",
                shadowOf(screens.main.get()).getNextStartedActivity().getDataString());

        view(R.id.settings_view).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(screens.main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
