package com.pritazo.renind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pritazo.renind.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {

    private AlarmScreens screens = new AlarmScreens();

    @After
    public void close() {
        screens.close();
    }

    private ActivityController<AlarmSettingsActivity> openNewAlarm() {
        screens.alarmPage().getView().findViewById(R.id.add_alarm_view).performClick();
        return screens.nextEditor();
    }

    @Test
    public void leavingAfterAChangeAsksFirst() {
        ActivityController<AlarmSettingsActivity> editor = openNewAlarm();
        AlarmScreens.view(editor, R.id.sunday_view).performClick();

        editor.get().onBackPressed();
        assertFalse(editor.get().isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screens.app.getString(R.string.alarm_setting_exit),
                ((TextView) dialog.findViewById(R.id.content_view)).getText());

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
        screens.addAlarm(10, 0, "Named");
        int card = screens.cards().get(0);
        screens.list().performItemClick(screens.row(card), card, card);
        ActivityController<AlarmSettingsActivity> editor = screens.nextEditor();
        TextView name = (TextView) AlarmScreens.view(editor, R.id.name_view);
        assertEquals("Named", name.getText());

        AlarmScreens.rename(editor, "");
        assertEquals(screens.app.getString(R.string.alarm_settings_alarm_name_description), name.getText());
        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        assertEquals("", AlarmScreens.stored().get(0).getName());
    }
}
