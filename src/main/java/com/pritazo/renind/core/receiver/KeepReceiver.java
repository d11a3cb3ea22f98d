/*
 * Restarts the core service whenever this receiver gets any broadcast, whatever the intent holds,
 * and logs rather than rethrows a failed start.
 */
package com.pritazo.renind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.core.service.CoreService;

public class KeepReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CoreService.startCoreService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
