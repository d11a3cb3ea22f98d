package com.pritazo.renind;

import android.app.Application;
import android.content.Context;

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
        instance = this;
        preferences = new AppPreferences(this);
    }
}
