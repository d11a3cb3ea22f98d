/*
 * Wraps a bound connection to CoreService so callers can schedule, cancel and snooze alarms and
 * reminders. bindCoreService must run first. The binder field is filled asynchronously in
 * onServiceConnected and cleared on disconnect, and isBound reports that state.
 */
package com.pritazo.renind.core.service.reminder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.core.service.server.ICoreServiceBinder;
import com.pritazo.renind.note.bean.Reminder;

public class CoreServiceClient {

    /**
     * Null until connected and after a disconnection; any call made then throws a
     * NullPointerException, which is caught and logged, so the request is dropped.
     */
    private ICoreServiceBinder binder;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // In the same process asInterface returns the stub itself; otherwise it returns a
            // Proxy that parcels each call.
            binder = ICoreServiceBinder.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    public void scheduleAlarm(Alarm alarm) {
        try {
            binder.scheduleAlarm(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void cancelAlarm(Alarm alarm) {
        try {
            binder.cancelAlarm(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void snoozeAlarm(Alarm alarm) {
        try {
            binder.snoozeAlarm(alarm);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void scheduleReminder(Reminder reminder) {
        try {
            binder.scheduleReminder(reminder);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void cancelReminder(Reminder reminder) {
        try {
            binder.cancelReminder(reminder);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public boolean isBound() {
        return binder != null;
    }

    public void bindCoreService() {
        try {
            CoreService.bindCoreService(connection);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Does not clear binder, because onServiceDisconnected is not called for a normal unbind, so
     * isBound may still report true afterwards.
     */
    public void unbindCoreService() {
        try {
            CoreService.unbindCoreService(connection);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

}
