/*
 * On any broadcast, stops the service that shows the ongoing notification and then starts the core
 * service.
 */
package com.pritazo.renind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.core.service.KeepService;

public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Separate try blocks let the core service still start when stopping the keep service
        // fails.
        try {
            KeepService.stopKeepService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        try {
            CoreService.startCoreService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
