/*
 * Robolectric tests of note reminders. A reminder set in the editor schedules an alarm for
 * ReminderHandleReceiver, firing it posts a notification that opens the note, deleting the
 * reminder cancels the alarm, and a past date is refused. The remind helper opens the editor's
 * reminder dialog, and reminders filters the AlarmManager shadow's scheduled alarms down to those
 * aimed at that receiver.
 */
package com.pritazo.renind.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.view.wheel.WheelView;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.note.bean.Note;
import com.pritazo.renind.note.receiver.ReminderHandleReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Opens the reminder dialog of the editor and confirms the date its wheels show. */
    private static Dialog remind(ActivityController<NoteEditActivity> editor) {
        // Only opens the dialog: callers tap ok_button or delete_button themselves, so OK takes
        // the date the wheels start on.
        editor.get().findViewById(R.id.reminder_view).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The alarms set for note reminders. */
    private static List<ShadowAlarmManager.ScheduledAlarm> reminders(NotePage notes) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        // Skips alarms whose saved intent names another component, or none, so other alarms the
        // app sets don't count.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) notes.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(ReminderHandleReceiver.class.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    @Test
    public void reminderFiresANotificationThatOpensTheNote() throws Exception {
        NotePage notes = new NotePage(false);
        ActivityController<NoteEditActivity> editor = notes.add();
        NotePage.type(editor.get(), R.id.title_view, "Dentist");
        NotePage.type(editor.get(), R.id.content_view, "at nine");
        // Accepting the dialog's initial date sets the reminder, and save stores it with the note.
        remind(editor).findViewById(R.id.ok_button).performClick();
        notes.save(editor);

        ShadowAlarmManager.ScheduledAlarm alarm = reminders(notes).get(0);
        // Sending the PendingIntent delivers the broadcast, and idle lets the receiver run and
        // post its notification.
        alarm.operation.send();
        NotePage.idle(0);

        NotificationManager manager = (NotificationManager) notes.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 10005, and its title is expected to be the note
        // title.
        Notification notification = shadowOf(manager).getNotification(10005);
        assertEquals("Dentist", shadowOf(notification).getContentTitle().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting MainActivity with the notification's content intent is expected to open the
        // note in the editor and cancel the notification.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        NotePage.idle(0);
        Note opened = notes.nextStarted().getParcelableExtra("NOTE");
        assertEquals("at nine", opened.getContent());
        assertNull(shadowOf(manager).getNotification(10005));
    }

    @Test
    public void deletedReminderNoLongerFires() {
        NotePage notes = new NotePage(false);
        ActivityController<NoteEditActivity> editor = notes.add();
        NotePage.type(editor.get(), R.id.title_view, "Dentist");
        remind(editor).findViewById(R.id.ok_button).performClick();
        notes.save(editor);
        assertEquals(1, reminders(notes).size());

        editor = notes.tap(1);
        // delete_button clears the reminder, so after save no receiver alarm stays scheduled.
        remind(editor).findViewById(R.id.delete_button).performClick();
        notes.save(editor);
        assertTrue(reminders(notes).isEmpty());
    }

    @Test
    public void pastDateIsRefused() {
        NotePage notes = new NotePage(false);
        ActivityController<NoteEditActivity> editor = notes.add();
        Dialog dialog = remind(editor);
        Calendar now = Calendar.getInstance();
        // Moves one wheel back from today: the month wheel to the previous month when the month is
        // not January, otherwise the day wheel to index DAY_OF_MONTH minus 2.
        if (now.get(Calendar.MONTH) > 0) {
            ((WheelView) dialog.findViewById(R.id.month_picker_view)).setSelectedIndex(now.get(Calendar.MONTH) - 1);
        } else if (now.get(Calendar.DAY_OF_MONTH) > 1) {
            ((WheelView) dialog.findViewById(R.id.day_picker_view)).setSelectedIndex(now.get(Calendar.DAY_OF_MONTH) - 2);
        } else {
            return; // 1 January: no earlier date this year
        }
        dialog.findViewById(R.id.ok_button).performClick();

        // The dialog stays open, and a note_reminder_date_out toast explains the refusal.
        assertTrue(dialog.isShowing());
        assertEquals(notes.app.getString(R.string.note_reminder_date_out), ShadowToast.getTextOfLatestToast());
    }
}
