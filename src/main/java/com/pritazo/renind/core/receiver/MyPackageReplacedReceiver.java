/*
 * Starts the core service on any broadcast this receiver gets, ignoring the intent's action and
 * extras, and logs any exception the start throws.
 */
package com.pritazo.renind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.core.service.CoreService;

public class MyPackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CoreService.startCoreService();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
