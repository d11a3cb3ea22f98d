/*
 * Application subclass that publishes itself and a single AppPreferences through static getters,
 * then sets up ad managers, starts the core service and schedules a job each time the process is
 * created.
 */
package com.pritazo.renind;

import android.app.Application;
import android.content.Context;

import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.core.schedule.JobSchedulerHelper;
import com.pritazo.renind.core.service.CoreService;

public class AlarmClockApplication extends Application {

    private static AlarmClockApplication instance;

    private static AppPreferences preferences;

    public static AlarmClockApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned first in onCreate; before onCreate runs, getInstance(),
        // getContext() and getPreferences() all return null.
        instance = this;
        preferences = new AppPreferences(this);
        AdPlacementManager.getInstance().init(this);
        AdManager.getInstance().init(this).addAdUnit("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        CoreService.startCoreService();
        JobSchedulerHelper.scheduleJob();
    }
}
