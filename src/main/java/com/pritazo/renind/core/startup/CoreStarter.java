/*
 * Starts and stops background work for the given context. start registers the battery receivers,
 * arms the active alarm and the weather alert and update schedules, and reschedules alarms and
 * reminders; stop unregisters only the battery monitors.
 */
package com.pritazo.renind.core.startup;

import android.content.Context;

import com.pritazo.renind.battery.BatteryLockMonitor;
import com.pritazo.renind.battery.BatteryRegistrar;
import com.pritazo.renind.core.active.ActiveSetup;
import com.pritazo.renind.core.schedule.ScheduleDispatcher;
import com.pritazo.renind.weather.alert.task.WeatherAlertScheduler;
import com.pritazo.renind.weather.update.scheduler.WeatherUpdateScheduler;

/**
 * Core starter.
 *
 */
public class CoreStarter {

    private Context context;

    private BatteryRegistrar batteryRegistrar;

    private BatteryLockMonitor batteryLockMonitor;

    /**
     * The registrar and monitor are kept so that stop unregisters the same instances that start
     * registered.
     */
    public CoreStarter(Context context) {
        this.context = context;
        this.batteryRegistrar = new BatteryRegistrar();
        this.batteryLockMonitor = new BatteryLockMonitor();
    }

    public void start() {
        batteryRegistrar.register(context);
        batteryLockMonitor.register(context);

        new ActiveSetup().start();
        new WeatherAlertScheduler().schedule();
        new WeatherUpdateScheduler().scheduleNextUpdate();
        new ScheduleDispatcher().rescheduleAll();
    }

    /**
     * Scheduled alarms and jobs remain in place after stop.
     */
    public void stop() {
        batteryRegistrar.unregister(context);
        batteryLockMonitor.unregister(context);
    }

}
