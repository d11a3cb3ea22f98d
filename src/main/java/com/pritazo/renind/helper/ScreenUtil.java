/*
 * Screen helpers built on the application context: display size in pixels, a timed wake lock that
 * lights the screen, and dp-to-pixel conversion.
 */
package com.pritazo.renind.helper;

import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

public class ScreenUtil {

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AlarmClockApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the app's usable area, which can be smaller than the physical panel when
        // system bars are excluded.
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AlarmClockApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static void wakeScreen() {
        try {
            PowerManager mPowerManager = (PowerManager) AlarmClockApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than
            // only keeping an already lit screen on. The lock lets go by itself after the 90-second
            // ring.
            PowerManager.WakeLock mWakeLock = mPowerManager.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "ACQUIRE_SCREEN");
            // Each call creates and acquires its own lock, and the timeout releases it without any
            // further call. Failures, such as a missing WAKE_LOCK permission, are only logged.
            mWakeLock.acquire(90000L);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static int dpToPx(int dp) {
        float density = AlarmClockApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
        return (int) (dp * density + 0.5f);
    }

}
