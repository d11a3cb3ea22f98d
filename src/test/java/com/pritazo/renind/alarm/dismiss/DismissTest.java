/*
 * Robolectric tests that save an alarm in the editor, make it ring through the shared Ringing
 * helper, and check each way to end it: sliding, shaking, solving sums and the volume key, plus
 * rescheduling and preview. Every test follows the same order: editor, optional choose calls,
 * save, ring, act on the screen, then read what was scheduled or started. The helpers slide,
 * answer and pressVolume act on a ringing screen and then run the main looper, so that work the
 * screen posted has finished before the asserts. The Ringing field holds the media player that was
 * created, and its queue of started screens is used up as it is read.
 */
package com.pritazo.renind.alarm.dismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.alarm.view.SlideLockView;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.result.ResultActivity;
import com.pritazo.renind.result.weekday.WeekdayNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DismissTest {

    /**
     * Indexed by digit value, so DIGITS[7] is the id of the seven key; answer computes the index
     * as the char minus '0'.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /**
     * JUnit makes a new test instance for each test method, so each test builds a Ringing and
     * installs its hooks again.
     */
    private final Ringing ringing = new Ringing();

    /** Drags the slider two thirds across, lets it settle, and lets it draw twice at full width. */
    private static void slide(Activity screen) {
        SlideLockView view = (SlideLockView) screen.findViewById(R.id.slide_lock_view);
        // Releases the drag at two thirds of the screen width, for example at 720 px on a 1080 px
        // wide screen.
        int x = ScreenUtil.getScreenWidth() * 2 / 3;
        long t = SystemClock.uptimeMillis();
        // Press at x 0, move to x 100 ms later and lift at 200 ms, all at height 100, so the
        // gesture is a horizontal drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 100, 0));
        // Advances the clock 600 ms so the slider's settling after release can run.
        Ringing.idle(600);
        view.computeScroll();
        view.computeScroll();
        // Runs anything the finished slide posted, so the callers can check isFinishing right
        // away.
        Ringing.idle(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void answer(Activity screen, int value) {
        // Types the decimal digits in order, for example 42 clicks four and then two. The value
        // must not be negative, because a '-' char gives an index below zero.
        for (char digit : String.valueOf(value).toCharArray()) {
            screen.findViewById(DIGITS[digit - '0']).performClick();
        }
        // Only done submits the typed number, and idle lets the screen judge it before the caller
        // checks colour or question.
        screen.findViewById(R.id.done_view).performClick();
        Ringing.idle(0);
    }

    private static void pressVolume(Activity screen) {
        // Only a key-down event is sent, through the activity as a hardware key would arrive.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        Ringing.idle(0);
    }

    @Test
    public void savedAlarmRingsOnItsSlideScreenAndSlidingOpensTheResultPage() throws Exception {
        // A new alarm saved with the editor's defaults, so it rings on the slide screen.
        Alarm saved = ringing.save(ringing.editor());
        ActivityController<SlideOnScreenDismissActivity> screen = ringing.ring(SlideOnScreenDismissActivity.class);

        assertTrue(ringing.player.isPlaying());
        Ringing.assertSound(ringing.player, R.raw.cesium);
        assertEquals(AlarmUtils.currentTimeText(), text(screen.get(), R.id.time_view));
        // a one-shot alarm is off once it rang
        assertFalse(new AlarmProviderDao().queryById(saved.getId()).isOpened());
        // A one-shot alarm leaves nothing scheduled for the receiver after it rang.
        assertNull(ringing.scheduled());

        slide(screen.get());
        assertTrue(screen.get().isFinishing());
        // The player reaches END, so sliding released the sound as well as stopping it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing.player).getState());
        // Moves the clock 90 s ahead so any delayed work from the dismissal runs before the wake
        // lock and started screens are checked.
        Ringing.idle(90000);
        assertFalse("the screen's wake lock lets go", ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent result = ringing.started(ResultActivity.class);
        // started consumed the first ResultActivity intent, so a second lookup would only succeed
        // if the page had been started twice.
        assertNull("the result page opens once", ringing.started(ResultActivity.class));
        // Builds the page from the exact intent the dismissal sent, so the extras it carries reach
        // the page.
        Activity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(WeekdayNames.getWeekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)),
                text(page, R.id.week_name_view));
    }

    @Test
    public void threeShakesDismiss() throws Exception {
        SensorManager sensors = (SensorManager) ringing.app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager gets an accelerometer here, before the alarm rings and the
        // screen looks for one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<AlarmSettingsActivity> editor = ringing.editor();
        // Passes 2 as the option's view id in the dismissal dialog; the screen that rings
        // afterwards is the shaking one.
        Ringing.choose(editor, R.id.dismiss_alarm_by_layout, 2);
        ringing.save(editor);
        ActivityController<ShakingDeviceDismissActivity> screen = ringing.ring(ShakingDeviceDismissActivity.class);
        // Before any shake the tip shows 3 shakes left.
        assertEquals(ringing.app.getString(R.string.shaking_to_dismiss, 3), text(screen.get(), R.id.shake_tip_view));

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Timestamps keep growing across rounds, so the second round starts at 950 ms and the
        // third at 1900 ms.
        long nanos = 0;
        for (int shake = 1; shake <= 3; shake++) {
            assertFalse(screen.get().isFinishing());
            // 300 ms of strong samples make one shake; 600 ms of the phone lying still part them
            for (int i = 0; i < 19; i++, nanos += 50000000L) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(i < 7 ? new float[]{14f, 0f, 0f} : new float[]{0f, 0f, 9.8f}).setTimestamp(nanos).build());
            }
            Ringing.idle(0);
            // The tip counts down after each round: 2, then 1, then 0.
            assertEquals(ringing.app.getString(R.string.shaking_to_dismiss, 3 - shake), text(screen.get(), R.id.shake_tip_view));
        }
        assertTrue(screen.get().isFinishing());
        assertNotNull(ringing.started(ResultActivity.class));
    }

    @Test
    public void wrongMathsAnswerIsRefusedAndTwoRightOnesDismiss() throws Exception {
        ActivityController<AlarmSettingsActivity> editor = ringing.editor();
        // Option view id 3 selects dismissal by sums; the screen that rings is the maths one.
        Ringing.choose(editor, R.id.dismiss_alarm_by_layout, 3);
        ringing.save(editor);
        Activity screen = ringing.ring(SolveMathProblemsDismissActivity.class).get();

        Matcher sum = Pattern.compile("(\\d+)\\+(\\d+)-(\\d+)=").matcher(text(screen, R.id.question));
        assertTrue(sum.matches());
        // For example "12+7-5=" gives 14.
        int right = Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2)) - Integer.parseInt(sum.group(3));
        // Typing right + 1 is always wrong, and the answer field turns red.
        answer(screen, right + 1);
        assertEquals(Color.RED, ((EditText) screen.findViewById(R.id.answer)).getCurrentTextColor());
        // The same matcher is reset with the current question text: the question is still of the
        // sum form, so a wrong answer does not move on.
        assertTrue(sum.reset(text(screen, R.id.question)).matches());

        // After a right sum the screen asks a product, for example "6*7-3=" with the answer 39.
        answer(screen, right);
        Matcher product = Pattern.compile("(\\d+)\\*(\\d+)-(\\d+)=").matcher(text(screen, R.id.question));
        assertTrue(product.matches());
        // One right answer is not enough to dismiss.
        assertFalse(screen.isFinishing());
        answer(screen, Integer.parseInt(product.group(1)) * Integer.parseInt(product.group(2)) - Integer.parseInt(product.group(3)));
        assertTrue(screen.isFinishing());
        assertNotNull(ringing.started(ResultActivity.class));
    }

    @Test
    public void volumeKeySnoozesBySnoozeDurationUntilTheSetTimesAreUsed() throws Exception {
        ActivityController<AlarmSettingsActivity> editor = ringing.editor();
        // Sets the alarm to one allowed snooze of five minutes, with snoozing by the option whose
        // view id is 2.
        Ringing.choose(editor, R.id.snooze_times_layout, R.id.one_time_radio_button);
        Ringing.choose(editor, R.id.snooze_duration_layout, R.id.five_minutes_radio_button);
        Ringing.choose(editor, R.id.snooze_alarm_by_layout, 2);
        Alarm saved = ringing.save(editor);

        Activity screen = ringing.ring(SlideOnScreenDismissActivity.class).get();
        // Taken before the key press, so the snooze time must lie in a window from before plus 5
        // min to now plus 5 min; before = 1,000,000 ms needs at least 1,300,000.
        long before = System.currentTimeMillis();
        pressVolume(screen);
        assertTrue(screen.isFinishing());
        long snoozedTo = ringing.scheduled().triggerAtTime;
        assertTrue(snoozedTo >= before + 5 * 60000L && snoozedTo <= System.currentTimeMillis() + 5 * 60000L);
        // A snooze ends the screen without opening the result page.
        assertNull(ringing.started(ResultActivity.class));

        // The snooze alarm rings again; this press finds no snooze left, so nothing is scheduled
        // and the count reads 0.
        screen = ringing.ring(SlideOnScreenDismissActivity.class).get();
        pressVolume(screen);
        assertTrue(screen.isFinishing());
        assertNull(ringing.scheduled());
        assertEquals(0, AlarmUtils.getSnoozeTimes(saved.getId()));
    }

    @Test
    public void repeatingAlarmIsSetForItsNextDayOnceItRang() throws Exception {
        ActivityController<AlarmSettingsActivity> editor = ringing.editor();
        // Selecting all seven days makes the alarm repeat every day.
        for (int id : new int[]{R.id.sunday_view, R.id.monday_view, R.id.tuesday_view, R.id.wednesday_view,
                R.id.thursday_view, R.id.friday_view, R.id.saturday_view}) {
            editor.get().findViewById(id).performClick();
        }
        Alarm saved = ringing.save(editor);
        // Captured before ringing so its PendingIntent can be compared with the one set
        // afterwards.
        ShadowAlarmManager.ScheduledAlarm rung = ringing.scheduled();
        ringing.ring(SlideOnScreenDismissActivity.class);

        ShadowAlarmManager.ScheduledAlarm next = ringing.scheduled();
        // Ringing sets a new PendingIntent rather than keeping the old one.
        assertNotSame(rung.operation, next.operation);
        // Expected trigger: tomorrow at the saved hour and minute with seconds and milliseconds
        // zeroed.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, saved.getDate().getHour());
        tomorrow.set(Calendar.MINUTE, saved.getDate().getMinute());
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis(), next.triggerAtTime);
        // A repeating alarm stays switched on after it rang.
        assertTrue(new AlarmProviderDao().queryById(saved.getId()).isOpened());
    }

    @Test
    public void previewFromTheEditorNeitherSnoozesNorChangesTheSavedAlarm() throws Exception {
        ActivityController<AlarmSettingsActivity> editor = ringing.editor();
        Ringing.choose(editor, R.id.snooze_times_layout, R.id.one_time_radio_button);
        Ringing.choose(editor, R.id.snooze_alarm_by_layout, 2);
        Alarm saved = ringing.save(editor);
        // The trigger time set when saving, which the preview must leave as it is.
        long armed = ringing.scheduled().triggerAtTime;

        // Opens the editor on the saved alarm by passing it under the "ALARM" extra.
        Intent edit = new Intent(ringing.app, AlarmSettingsActivity.class).putExtra("ALARM", saved);
        Robolectric.buildActivity(AlarmSettingsActivity.class, edit).setup().get().findViewById(R.id.preview_view).performClick();
        // The preview button starts the slide screen, which is built here from the intent the
        // editor sent.
        Activity screen = Robolectric.buildActivity(SlideOnScreenDismissActivity.class,
                ringing.started(SlideOnScreenDismissActivity.class)).setup().get();
        Ringing.idle(1000);
        pressVolume(screen);

        assertTrue(screen.isFinishing());
        // The volume key would snooze a real ring, but after a preview the scheduled time is still
        // the saved one.
        assertEquals(armed, ringing.scheduled().triggerAtTime);
        assertTrue(new AlarmProviderDao().queryById(saved.getId()).isOpened());
    }
}
