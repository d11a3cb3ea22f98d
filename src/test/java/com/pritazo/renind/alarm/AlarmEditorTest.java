/*
 * Drives the alarm editor through AlarmScreens and checks what it shows, what it starts and what
 * it stores. Each test opens the editor from the list's add button or from a card, works its rows
 * and their dialogs, then either leaves with back or taps done_view. After done it idles so the
 * save lands before AlarmScreens.stored() reads the provider. Option dialogs are reached through
 * ShadowDialog.getLatestDialog(), so each option click must directly follow the row click that
 * opened its dialog. The After hook closes the main screen so no activity outlives its test.
 */
package com.pritazo.renind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.pritazo.renind.music.MusicCategoryActivity;
import com.pritazo.renind.music.bean.Music;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {

    /**
     * JUnit makes a new instance per test, so this initializer boots a fresh main screen before
     * every test method.
     */
    private AlarmScreens screens = new AlarmScreens();

    @After
    public void close() {
        screens.close();
    }

    private ActivityController<AlarmSettingsActivity> openNewAlarm() {
        // The add button only starts an intent; nextEditor builds the editor from it.
        screens.alarmPage().getView().findViewById(R.id.add_alarm_view).performClick();
        return screens.nextEditor();
    }

    @Test
    public void leavingAfterAChangeAsksFirst() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        // Toggling one weekday is enough to mark the new alarm as changed.
        AlarmScreens.view(editor, R.id.sunday_view).performClick();

        // Called directly: with a change pending, back shows the confirm dialog instead of
        // finishing.
        editor.get().onBackPressed();
        assertFalse(editor.get().isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screens.app.getString(R.string.alarm_setting_exit),
                ((TextView) dialog.findViewById(R.id.content_view)).getText());

        // Confirming leaves without saving, so the activity finishes and the store stays empty.
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(editor.get().isFinishing());
        assertTrue(AlarmScreens.stored().isEmpty());
    }

    @Test
    public void leavingWithoutAChangeClosesAtOnce() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        AlarmScreens.view(editor, R.id.back_view).performClick();
        assertTrue(editor.get().isFinishing());
    }

    @Test
    public void anEmptyNameShowsTheDefaultDescription() {
        // The position comes from cards() because the list mixes ad rows with cards;
        // performItemClick gets that same index as position and id.
        screens.addAlarm(10, 0, "Named");
        int card = screens.cards().get(0);
        screens.list().performItemClick(screens.row(card), card, card);
        ActivityController<AlarmSettingsActivity> editor = screens.nextEditor();
        TextView name = (TextView) AlarmScreens.view(editor, R.id.name_view);
        assertEquals("Named", name.getText());

        // Clearing the name shows the description text in the name row, yet the stored name stays
        // empty, as the check after done shows.
        AlarmScreens.rename(editor, "");
        assertEquals(screens.app.getString(R.string.alarm_settings_alarm_name_description), name.getText());
        AlarmScreens.view(editor, R.id.done_view).performClick();
        // idle lets the save run before the provider is read.
        AlarmScreens.idle();
        assertEquals("", AlarmScreens.stored().get(0).getName());
    }

    /**
     * Opens a row's option dialog and clicks one option in it; some dialogs give their options
     * plain numeric ids, as several calls below show.
     */
    private static void choose(ActivityController<AlarmSettingsActivity> editor, int row, int option) {
        AlarmScreens.view(editor, row).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void soundSnoozeAndDismissChoicesAreSavedAndPreviewed() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        // Choosing ringtone opens a second dialog listing the ringtones, which is the latest
        // dialog on the next line.
        choose(editor, R.id.sound_type_layout, R.id.ringtone_radio_button);
        ShadowDialog.getLatestDialog().findViewById(6).performClick(); // sixth ringtone, index 5
        assertEquals(screens.app.getString(R.string.alarm_settings_ringtone_name_five),
                ((TextView) AlarmScreens.view(editor, R.id.sound_type_name_value_view)).getText());
        // The snooze duration row stays hidden until a snooze count is chosen.
        assertEquals(View.GONE, AlarmScreens.view(editor, R.id.snooze_duration_layout).getVisibility());
        choose(editor, R.id.snooze_times_layout, R.id.three_times_radio_button);
        assertEquals(View.VISIBLE, AlarmScreens.view(editor, R.id.snooze_duration_layout).getVisibility());
        choose(editor, R.id.snooze_duration_layout, R.id.ten_minutes_radio_button);
        choose(editor, R.id.snooze_alarm_by_layout, 2); // volume buttons
        choose(editor, R.id.dismiss_alarm_by_layout, 3); // maths
        AlarmScreens.view(editor, R.id.volume_layout).performClick();
        Dialog volume = ShadowDialog.getLatestDialog();
        ((SeekBar) volume.findViewById(R.id.volume_seek_bar)).setProgress(60);
        // Moving the seek bar alone changes nothing on screen; the ok click copies 60 into the
        // volume row.
        volume.findViewById(R.id.ok_view).performClick();
        assertEquals("60", ((TextView) AlarmScreens.view(editor, R.id.volume_view)).getText());

        // Preview starts the chosen dismiss screen, here the maths one, as an ordinary activity
        // intent.
        AlarmScreens.view(editor, R.id.preview_view).performClick();
        assertEquals(SolveMathProblemsDismissActivity.class.getName(),
                shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());

        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        Alarm alarm = AlarmScreens.stored().get(0);
        // Stored values are indexes, not view ids: ringtone option id 6 is stored as 5, snooze-by
        // option 2 as 1, dismiss option 3 as 2, the ringtone sound type as 0 and ten minutes as
        // snooze duration 4.
        assertEquals(0, alarm.getSoundType());
        assertEquals(5, alarm.getRingtoneType());
        assertEquals(60, alarm.getVolume());
        assertEquals(3, alarm.getSnoozeTimes());
        assertEquals(4, alarm.getSnoozeDuration());
        assertEquals(1, alarm.getSnoozeBy());
        assertEquals(2, alarm.getDismissBy());
    }

    @Test
    public void aSongPickedFromTheMusicScreenBecomesTheAlarmSound() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        // Choosing music opens no list dialog; the editor starts MusicCategoryActivity for a
        // result instead.
        choose(editor, R.id.sound_type_layout, R.id.music_radio_button);
        ShadowActivity.IntentForResult pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        assertEquals(MusicCategoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        Music song = new Music();
        song.setName("Song");
        song.setFilePath("/music/song.mp3");
        // receiveResult delivers the Music extra as if the picker had returned it; the key
        // SELECTED_MUSIC has to match what the editor reads.
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_MUSIC", song));
        assertEquals("Song", ((TextView) AlarmScreens.view(editor, R.id.sound_type_name_value_view)).getText());
        // After a song is picked, the volume row reads 45.
        assertEquals("45", ((TextView) AlarmScreens.view(editor, R.id.volume_view)).getText());

        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        Alarm alarm = AlarmScreens.stored().get(0);
        // Sound type 2 marks music, and the song's file path is what gets stored.
        assertEquals(2, alarm.getSoundType());
        assertEquals("/music/song.mp3", alarm.getSoundPath());

        // the saved music alarm opened again: its sound row picks another song
        editor = Robolectric.buildActivity(AlarmSettingsActivity.class,
                new Intent(screens.app, AlarmSettingsActivity.class).putExtra("ALARM", alarm)).setup();
        // Reopened with the saved alarm in the ALARM extra, the sound name row starts the music
        // picker directly because the type is already music.
        AlarmScreens.view(editor, R.id.sound_type_name_layout).performClick();
        pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        // The same Music object is reused with a new path; only the stored path should change.
        song.setFilePath("/music/other.mp3");
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_MUSIC", song));
        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        alarm = AlarmScreens.stored().get(0);
        assertEquals(2, alarm.getSoundType());
        assertEquals("/music/other.mp3", alarm.getSoundPath());
    }

    @Test
    public void aRingtonePickedAfterACancelledSongPickKeepsTheRingtoneType() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        choose(editor, R.id.sound_type_layout, R.id.music_radio_button);
        ShadowActivity.IntentForResult pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        // Cancelling the song pick leaves the sound name row opening the ringtone list, whose
        // option id 6 is chosen next.
        shadowOf(editor.get()).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
        choose(editor, R.id.sound_type_name_layout, 6); // sixth ringtone, index 5

        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        Alarm alarm = AlarmScreens.stored().get(0);
        // The later ringtone pick must win over the cancelled music choice: sound type 0 and
        // ringtone index 5.
        assertEquals(0, alarm.getSoundType());
        assertEquals(5, alarm.getRingtoneType());
    }
}
