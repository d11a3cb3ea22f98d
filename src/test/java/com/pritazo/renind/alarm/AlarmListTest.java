/*
 * Checks the alarm list on the main screen together with storage and scheduling. Most tests build
 * AlarmScreens, add or change alarms through the UI, then compare three views of one state:
 * AlarmScreens.stored() from the provider, scheduled() from AlarmManager, and the card rows the
 * list adapter binds. Some tests store alarms before the screen starts, through save or the
 * beforeLaunch hook, to see how startup orders or moves them on. The weekly test changes the
 * JVM-wide default locale and time zone and restores both in finally.
 */
package com.pritazo.renind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.schedule.AlarmRepository;
import com.pritazo.renind.alarm.view.wheel.WheelView;
import com.pritazo.renind.core.bean.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    /**
     * Built inside each test, after anything stored before launch; it stays null when a test never
     * opens the main screen, hence the check in close.
     */
    private AlarmScreens screens;

    @After
    public void close() {
        if (screens != null) {
            screens.close();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addedAlarmIsStoredScheduledAndListedWithTimeLeft() {
        screens = new AlarmScreens();
        // The two days are picked by clicking their day views; the stored weeks come back as
        // Calendar constants in that order.
        screens.addAlarm(7, 30, "Work", R.id.monday_view, R.id.friday_view);

        List<Alarm> stored = AlarmScreens.stored();
        assertEquals(1, stored.size());
        Alarm alarm = stored.get(0);
        assertEquals(7, alarm.getDate().getHour());
        assertEquals(30, alarm.getDate().getMinute());
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY), alarm.getWeeks());
        assertEquals("Work", alarm.getName());
        assertTrue(alarm.isOpened());
        // Exactly one AlarmManager entry may target the alarm receiver for the one switched-on
        // alarm.
        assertEquals(1, screens.scheduled());
        // the saved-alarm dialog shows over the list
        assertEquals("07:30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.time_view)).getText());

        List<Integer> cards = screens.cards();
        assertEquals(1, cards.size());
        View row = screens.row(cards.get(0));
        assertEquals("07:30", text(row, R.id.time_view));
        // The row text is also the failure message; the pattern accepts forms such as "2 days", "1
        // day", "23h 59m 12s", "12m 5s" or "40s".
        assertTrue(text(row, R.id.description_view), text(row, R.id.description_view).matches("\\d+( days?|h .*s|m .*s|s)"));
        // An alarm that still lies ahead must never show zero time left.
        assertNotEquals("0s", text(row, R.id.description_view));
        // Week names are joined with ", " in the order they were picked.
        assertEquals("MONDAY, FRIDAY", text(row, R.id.weeks_view));
    }

    @Test
    public void tappingACardEditsThatAlarm() {
        screens = new AlarmScreens();
        screens.addAlarm(6, 0, "Gym");
        String id = AlarmScreens.stored().get(0).getId();
        int card = screens.cards().get(0);

        // cards() skips ad rows, and the same index serves as position and id.
        screens.list().performItemClick(screens.row(card), card, card);
        ActivityController<AlarmSettingsActivity> editor = screens.nextEditor();
        assertEquals("Gym", ((TextView) AlarmScreens.view(editor, R.id.name_view)).getText());
        ((WheelView) AlarmScreens.view(editor, R.id.minute_picker_view)).setSelectedIndex(45);
        // Wheel indexes equal the value shown, as addAlarm's 7 and 30 becoming 07:30 shows, so
        // index 45 sets minute 45.
        AlarmScreens.view(editor, R.id.done_view).performClick();
        AlarmScreens.idle();
        // Resuming the main screen reloads the tab, so the rebuilt row shows 06:45.
        screens.backToMain(editor);

        List<Alarm> stored = AlarmScreens.stored();
        assertEquals(1, stored.size());
        // Editing keeps the alarm's id, so the change updates the existing alarm instead of adding
        // a second one.
        assertEquals(id, stored.get(0).getId());
        assertEquals(45, stored.get(0).getDate().getMinute());
        assertEquals("06:45", text(screens.row(card), R.id.time_view));
    }

    @Test
    public void switchingOffAndOnChangesWhatIsStoredAndScheduled() {
        screens = new AlarmScreens();
        screens.addAlarm(8, 15, null);
        int card = screens.cards().get(0);

        // A switch click flips the stored flag; idle lets the write and the rescheduling run
        // before the checks.
        screens.row(card).findViewById(R.id.switch_view).performClick();
        AlarmScreens.idle();
        assertFalse(AlarmScreens.stored().get(0).isOpened());
        assertEquals(0, screens.scheduled());
        assertEquals(screens.app.getString(R.string.alarm_closed), text(screens.row(card), R.id.description_view));

        screens.row(card).findViewById(R.id.switch_view).performClick();
        AlarmScreens.idle();
        assertTrue(AlarmScreens.stored().get(0).isOpened());
        assertEquals(1, screens.scheduled());
        // Switching back on schedules the alarm again and shows a toast with the time left.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm rings in "));
    }

    @Test
    public void copyAddsASecondAlarmAndDeleteRemovesOne() {
        screens = new AlarmScreens();
        screens.addAlarm(9, 0, "Copy me");

        // The copy gets a new id, keeps the name and is stored second.
        screens.operate(screens.cards().get(0), R.id.copy_view);
        List<Alarm> stored = AlarmScreens.stored();
        assertEquals(2, stored.size());
        assertNotEquals(stored.get(0).getId(), stored.get(1).getId());
        assertEquals("Copy me", stored.get(1).getName());
        assertEquals(2, screens.cards().size());

        // Deleting the first card removes one of the two alarms, whichever sits at that position.
        screens.operate(screens.cards().get(0), R.id.delete_view);
        assertEquals(1, AlarmScreens.stored().size());
        assertEquals(1, screens.cards().size());
        assertEquals(screens.app.getString(R.string.alarm_delete_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyOfASwitchedOffAlarmIsNotScheduled() {
        screens = new AlarmScreens();
        screens.addAlarm(9, 0, null);
        screens.row(screens.cards().get(0)).findViewById(R.id.switch_view).performClick();
        AlarmScreens.idle();

        // The copy keeps the switched-off state, so nothing reaches AlarmManager.
        screens.operate(screens.cards().get(0), R.id.copy_view);
        assertEquals(2, AlarmScreens.stored().size());
        assertEquals(0, screens.scheduled());
    }

    @Test
    public void tappingAnAdRowOpensNoEditor() {
        screens = new AlarmScreens();
        screens.addAlarm(9, 0, null);
        // Position 0 holds an ad row (view type 1); cards use type 0.
        assertEquals(1, screens.list().getAdapter().getItemViewType(0));
        // Draining the intents started earlier means the null check below sees only what the ad
        // click starts.
        while (shadowOf(screens.main.get()).getNextStartedActivity() != null) {
            // earlier screens (the auto-start guide after saving) are not what this test looks at
        }

        screens.list().performItemClick(screens.row(0), 0, 0);
        assertNull(shadowOf(screens.main.get()).getNextStartedActivity());
    }

    @Test
    public void switchedOnAlarmsComeFirstBySoonestThenSwitchedOff() {
        Calendar now = Calendar.getInstance();
        // The switched-off alarm at two hours falls between the others in time, so the expected
        // order shows that switched-off alarms sort after every switched-on one.
        String soon = save(now, 1, true), later = save(now, 3, true), off = save(now, 2, false);
        // The screen starts only after storing, so it loads all three alarms at launch.
        screens = new AlarmScreens();

        List<Integer> cards = screens.cards();
        assertEquals(3, cards.size());
        String[] order = new String[3];
        for (int i = 0; i < 3; i++) {
            // Adapter items at card positions are Alarm objects; their ids give the order shown on
            // screen.
            order[i] = ((Alarm) screens.list().getAdapter().getItem(cards.get(i))).getId();
        }
        assertEquals(Arrays.asList(soon, later, off), Arrays.asList(order));
    }

    @Test
    public void anExpiredAlarmIsMovedOnAndTheMissedAlarmDialogShows() {
        // The alarm is made stale before the main screen exists, so it is the screen's own startup
        // that must notice it.
        screens = new AlarmScreens(new Runnable() {
            @Override
            public void run() {
                // stored after the core service rescheduled everything at its start
                Alarm alarm = new Alarm();
                alarm.setDate(new Date(7, 0));
                alarm.setOpened(true);
                new AlarmRepository().save(alarm);
                // Moving the date to a past day after saving, and writing it back through the DAO,
                // leaves a stored alarm whose time has already passed.
                alarm.getDate().set(2020, 0, 1);
                new AlarmProviderDao().update(alarm);
            }
        });

        // After launch the stored end time lies in the future again, so startup moved the alarm
        // on.
        assertTrue(AlarmScreens.stored().get(0).getDate().getEndTime() > System.currentTimeMillis());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screens.app.getString(R.string.alarm_miss_title),
                ((TextView) dialog.findViewById(R.id.title_view)).getText());
    }

    @Test
    public void aWeeklyAlarmRingsWithinAWeekWhereWeeksBeginOnMonday() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // In the UK locale weeks start on Monday, which is the case under test; GMT fixes
            // where the days begin and end.
            Locale.setDefault(Locale.UK);
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            Calendar now = Calendar.getInstance();
            // Shifting the zone turns a Sunday into a neighbouring day, e.g. 09:00 GMT on Sunday
            // is 21:00 Saturday at GMT-12, and 15:00 GMT on Sunday is 05:00 Monday at GMT+14.
            if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // no weekday comes before a Sunday: go where it is Saturday or Monday
                TimeZone.setDefault(TimeZone.getTimeZone(now.get(Calendar.HOUR_OF_DAY) < 12 ? "GMT-12:00" : "GMT+14:00"));
            }
            Alarm alarm = new Alarm();
            alarm.setId("weekly");
            alarm.setRepeatType(3);
            alarm.setDate(new Date(2024, 0, 7, 6, 0, 0, 0)); // a Sunday
            // The next ring must lie after now and at most seven days (7 × 24 × 3600000 =
            // 604800000 ms) ahead.
            long left = alarm.getStartTime() - System.currentTimeMillis();
            assertTrue(left > 0 && left <= 7 * 24 * 3600000L);
        } finally {
            // Both defaults are JVM-wide, so they are restored even when the assertion fails.
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    /** Stores an alarm that rings the given hours from now, before the app starts. */
    private static String save(Calendar now, int hours, boolean opened) {
        // Cloning leaves the shared now unchanged, so all three offsets count from the same
        // instant.
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.HOUR_OF_DAY, hours);
        Alarm alarm = new Alarm();
        // The id comes from the hour offset, so each offset must be unique within a test.
        alarm.setId("alarm" + hours);
        // Only the clock time is kept, e.g. 22:40 plus 3 hours stores 01:40.
        alarm.setDate(new Date(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        alarm.setOpened(opened);
        new AlarmRepository().save(alarm);
        return alarm.getId();
    }
}
