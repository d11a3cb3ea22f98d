/*
 * onReceive ignores both its context and its intent and returns at once, so delivering a broadcast
 * to this receiver changes nothing.
 */
package com.pritazo.renind.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that BatteryRegistrar keeps registered for ACTION_BATTERY_CHANGED. Nothing in the app
 * reads what it receives, so it does nothing with the broadcast.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
