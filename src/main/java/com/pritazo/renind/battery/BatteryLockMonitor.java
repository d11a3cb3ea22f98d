/*
 * Watches battery and screen-off broadcasts, and when the device is on a charger it disables ads
 * through AdManager and opens LockScreenActivity. The battery receiver stores the latest plug
 * state and fires only on an unplugged-to-plugged change, tracked by lockArmed. The screen-off
 * receiver fires whenever the last seen state is plugged. unregister should get the Context that
 * was used for register.
 */
package com.pritazo.renind.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.lockscreen.LockScreenActivity;

public class BatteryLockMonitor {

    /**
     * Holds the last EXTRA_PLUGGED value, where 0 means running on battery.
     */
    private int plugState = 0;
    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once. That
     * first delivery must not count as a fresh plug-in.
     */
    private boolean ignoreInitial = true;
    /**
     * While true, the next charger connection shows the lock screen; it is cleared once that
     * happens.
     */
    private boolean lockArmed = true;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                // Example: registering while already charging gives a plugged first broadcast,
                // which only disarms the lock. A later unplug re-arms it, and plugging in again
                // opens the lock screen.
                if (ignoreInitial) {
                    ignoreInitial = false;
                    if (BatteryManager.BATTERY_PLUGGED_AC == plugState ||
                            BatteryManager.BATTERY_PLUGGED_USB == plugState ||
                            BatteryManager.BATTERY_PLUGGED_WIRELESS == plugState) {
                        lockArmed = false;
                    }
                    return;
                }

                if (BatteryManager.BATTERY_PLUGGED_AC == plugState ||
                        BatteryManager.BATTERY_PLUGGED_USB == plugState ||
                        BatteryManager.BATTERY_PLUGGED_WIRELESS == plugState) {
                    if (lockArmed) {
                        lockArmed = false;
                        AdManager.getInstance().disableShowAd();
                        LockScreenActivity.start(context);
                    }
                } else {
                    // Any non-charging value re-arms the lock for the next connection.
                    lockArmed = true;
                }
            }
        }
    };

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Unlike the battery path, there is no lockArmed check here, so every screen-off
                // while plugged opens the lock screen.
                lockIfPlugged(context);
            }
        }
    };

    public void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, filter);

            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(screenOffReceiver, screenFilter);

            // new Handler() binds to the calling thread's Looper, so register needs a Looper
            // thread. After 500 ms the flag is cleared even if no broadcast came, and the next
            // broadcast then counts as a real change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreInitial = false;
                }
            }, 500);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(batteryReceiver);
            context.unregisterReceiver(screenOffReceiver);
        } catch (Exception ex) {
            // Unregistering a receiver that is not registered throws; that is logged here rather
            // than passed on.
            ErrorLogger.log(ex);
        }
    }

    private void lockIfPlugged(Context context) {
        if (BatteryManager.BATTERY_PLUGGED_AC == plugState ||
                BatteryManager.BATTERY_PLUGGED_USB == plugState ||
                BatteryManager.BATTERY_PLUGGED_WIRELESS == plugState) {
            AdManager.getInstance().disableShowAd();
            LockScreenActivity.start(context);
        }
    }

}
