/*
 * Registers and unregisters one BatteryChangedReceiver for ACTION_BATTERY_CHANGED on a given
 * Context, logging any failure instead of throwing.
 */
package com.pritazo.renind.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritazo.renind.ErrorLogger;

public class BatteryRegistrar {

    /**
     * Holding a single instance lets unregister remove exactly the receiver that register added.
     */
    private BatteryChangedReceiver receiver = new BatteryChangedReceiver();

    public void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

}
