/*
 * Checks that the core service reacts to battery broadcasts by opening the lock screen, and checks
 * what that screen shows and how it unlocks. Each test seeds a sticky battery state, starts the
 * service, sends further battery broadcasts and reads the activities started from the application
 * shadow. startCore drains that queue first, so every later read sees only starts caused by the
 * broadcasts that follow.
 */
package com.pritazo.renind.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.lockscreen.timer.TimeFormatter;
import com.pritazo.renind.lockscreen.view.SlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a battery intent from the plug source, charge status and level. A plug value of 0
     * means running on battery.
     */
    private static Intent battery(int plugged, int status, int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, level);
    }

    /** Sends the battery state the system would send, and lets the main looper deliver it. */
    private void send(Intent intent) {
        // The broadcast is sticky, so a receiver registered later, as the service's monitors are,
        // still gets the current state.
        app.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the core service as the app does; it registers the battery monitors. */
    private void startCore() {
        CoreService.startCoreService();
        // The service is built from the intent that startCoreService queued, and only create is
        // called on it.
        Robolectric.buildService(CoreService.class, shadowOf(app).getNextStartedService()).create();
        // Runs the main looper's work that falls due within one second of creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Empties the started-activity queue, so activities started during start-up don't count in
        // later assertions. The loop ends at the first null.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private int color(LockScreenActivity screen, int textId) {
        return ((TextView) screen.findViewById(textId)).getCurrentTextColor();
    }

    @Test
    public void plugInAndScreenOffOpenTheLockScreenWithLevelAndStage() throws InterruptedException {
        send(battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING, 55));
        startCore();

        // Plugging into AC with the level still at 55 must start the lock screen. Turning the
        // screen off then starts it again.
        send(battery(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 55));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        TextView time = (TextView) screen.findViewById(R.id.time_view);
        // The clock text can arrive late. This polls up to 100 times at 20 ms, so about two
        // seconds, until the text is non-empty.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TimeFormatter.getCurrentTime(), time.getText().toString());
        assertEquals("55%", ((TextView) screen.findViewById(R.id.battery_level_view)).getText().toString());
        assertEquals(screen.getString(R.string.lock_screen_battery_status_charging_ac),
                ((TextView) screen.findViewById(R.id.battery_status_view)).getText().toString());
        // At 55% the first stage label is the highlighted one, and the other two use the normal
        // color.
        int selected = screen.getColor(R.color.lock_screen_text_selected_color);
        int normal = screen.getColor(R.color.lock_screen_text_normal_color);
        assertEquals(selected, color(screen, R.id.continuous_text_view));
        assertEquals(normal, color(screen, R.id.speed_text_view));
        assertEquals(normal, color(screen, R.id.trickle_text_view));

        SlideView slide = (SlideView) screen.findViewById(R.id.slide_view);
        long t = SystemClock.uptimeMillis();
        // The swipe runs from x 10 to 80% of the screen width further right, at a fixed y of 300,
        // over 800 ms.
        float end = 10 + app.getResources().getDisplayMetrics().widthPixels * 0.8f;
        slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, end, 300, 0));
        slide.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, end, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A manual computeScroll completes the slide, after which the screen must be finishing.
        slide.computeScroll();
        assertTrue(screen.isFinishing());
        int[] unlocksAfter = new int[1];
        // A fresh listener plus another computeScroll must count no unlock, so the unlock is
        // reported only once.
        slide.setUnLockListener(() -> unlocksAfter[0]++);
        slide.computeScroll();
        assertEquals(0, unlocksAfter[0]);
    }

    @Test
    public void alreadyChargingAtStartWaitsForAnUnplugAndANewPlugIn() {
        // Charging that is already under way when the service starts at 95% is not a plug-in. A
        // later level change alone starts nothing.
        send(battery(BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 95));
        startCore();

        send(battery(BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 96));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Only an unplug followed by a new plug-in opens the lock screen.
        send(battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING, 96));
        send(battery(BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 96));
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
