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

    private BatteryRegistrar batteryManager;

    private BatteryLockMonitor batteryWatcher;

    public CoreStarter(Context context) {
        this.context = context;
        this.batteryManager = new BatteryRegistrar();
        this.batteryWatcher = new BatteryLockMonitor();
    }

    /**
     * Battery receivers are registered before any scheduling. ActiveSetup and ScheduleDispatcher
     * log their own failures; the weather schedulers are called unguarded here, so an exception
     * from them skips the later steps.
     */
    public void start() {
        batteryManager.register(context);
        batteryWatcher.register(context);

        new ActiveSetup().start();
        new WeatherAlertScheduler().schedule();
        new WeatherUpdateScheduler().scheduleNextUpdate();
        new ScheduleDispatcher().rescheduleAll();
    }

    /**
     * Only the battery receivers are undone; scheduled alarms, broadcasts and jobs stay armed.
     */
    public void stop() {
        batteryManager.unregister(context);
        batteryWatcher.unregister(context);
    }

}
