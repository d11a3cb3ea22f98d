/*
 * Typed preference accessors built on the AndroidAnnotations SharedPreferencesHelper, all backed
 * by one private preferences file. Each method pairs a fixed key with the default a read returns
 * while that key has never been written. Callers get and put values through the returned field
 * object. This class caches nothing, so all state lives in the shared store and every instance
 * sees the same values.
 */
package com.pritazo.renind;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

import java.util.HashSet;

/**
 * The app's one preference store. Each preference has one key and one accessor.
 */
public class AppPreferences extends SharedPreferencesHelper {

    /**
     * Every instance opens the same named file in private mode, so values written through one
     * instance are read by all others.
     */
    public AppPreferences(Context context) {
        super(context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE));
    }

    // launch and new-user prompts
    public LongPrefField firstLaunchTime() {
        // -1 is returned until a first launch time has been written, which keeps "never stored"
        // apart from any real stored time.
        return longField("firstLaunchTime", -1L);
    }

    public BooleanPrefField noteShortcutCreated() {
        return booleanField("noteShortcutCreated", false);
    }

    public BooleanPrefField newUserReminded() {
        return booleanField("newUserReminded", false);
    }

    public BooleanPrefField addAlarmNewUserLogged() {
        return booleanField("addAlarmNewUserLogged", false);
    }

    public BooleanPrefField launchedBefore() {
        return booleanField("launchedBefore", false);
    }

    public BooleanPrefField firstAlarmPreference() {
        return booleanField("firstAlarmPreference", false);
    }

    // alarms and keep-alive
    public BooleanPrefField getNotificationSetting() {
        // Unlike most flags here, this one defaults to true, so notifications count as on until
        // turned off.
        return booleanField("notificationSetting", true);
    }

    public LongPrefField getActiveStartTime() {
        return longField("activeStartTime", 0L);
    }

    // horoscope on the result page: chosen sign (-1 none) and the eye (shown)
    public IntPrefField horoscopeSign() {
        return intField("horoscopeSign", -1);
    }

    public BooleanPrefField horoscopeShown() {
        // Defaults to true, so the horoscope counts as shown until the flag is written false.
        return booleanField("horoscopeShown", true);
    }

    // rating prompt, shown once (RatingHelper)
    public BooleanPrefField ratingPromptShown() {
        return booleanField("ratingPromptShown", false);
    }

    // permissions and auto-start
    public BooleanPrefField storagePermissionDenied() {
        return booleanField("storagePermissionDenied", false);
    }

    public BooleanPrefField autoStartConfigured() {
        return booleanField("autoStartConfigured", false);
    }

    public BooleanPrefField autoStartNeverAsk() {
        return booleanField("autoStartNeverAsk", false);
    }

    public BooleanPrefField autoStartSettingTouched() {
        return booleanField("autoStartSettingTouched", false);
    }

    // notes
    public StringPrefField getNoteDraftTitlePref() {
        return stringField("noteDraftTitle", "");
    }

    public StringPrefField getNoteDraftContentPref() {
        return stringField("noteDraftContent", "");
    }

    public BooleanPrefField getNoteInitializedPref() {
        return booleanField("noteInitialized", false);
    }

    public StringPrefField getNotePasswordPreference() {
        return stringField("notePassword", "");
    }

    public BooleanPrefField getThemeLoadedPreference() {
        return booleanField("themeLoaded", false);
    }

    // music
    public BooleanPrefField getMusicLockPreference() {
        // Also defaults to true until written otherwise.
        return booleanField("musicLock", true);
    }

    // language
    public StringPrefField getLanguageSetting() {
        return stringField("languageSetting", "");
    }

    // weather: 0 is Celsius, 1 is Fahrenheit
    public IntPrefField getTemperatureUnit() {
        return intField("temperatureUnit", 0);
    }

    public StringPrefField cachedLocation() {
        return stringField("cachedLocation", "");
    }

    /**
     * These timestamps default to 0, so a value that was never written compares as earlier than
     * any positive stored time.
     */
    public LongPrefField locationTime() {
        return longField("locationTime", 0L);
    }

    public LongPrefField locationRequestTime() {
        return longField("locationRequestTime", 0L);
    }

    public LongPrefField weatherUpdateTime() {
        return longField("weatherUpdateTime", 0L);
    }

    // weather alerts
    public IntPrefField getBelowLimit() {
        // Integer.MIN_VALUE is returned for all three limits until one is written, which keeps an
        // unset limit apart from a stored 0.
        return intField("belowLimit", Integer.MIN_VALUE);
    }

    public IntPrefField getAboveLimit() {
        return intField("aboveLimit", Integer.MIN_VALUE);
    }

    public IntPrefField getChangeDiff() {
        return intField("changeDiff", Integer.MIN_VALUE);
    }

    /**
     * The enable flags default to false on their own, whether or not the matching limit has been
     * stored.
     */
    public BooleanPrefField getBelowEnabled() {
        return booleanField("belowEnabled", false);
    }

    public BooleanPrefField getAboveEnabled() {
        return booleanField("aboveEnabled", false);
    }

    public BooleanPrefField getChangeEnabled() {
        return booleanField("changeEnabled", false);
    }

    public StringSetPrefField getConditions() {
        // A new empty HashSet is built as the default on every call to this accessor.
        return stringSetField("conditions", new HashSet<String>());
    }

    public BooleanPrefField getPendingAlert() {
        return booleanField("pendingAlert", false);
    }

    public StringPrefField getTodayWeather() {
        return stringField("todayWeather", "");
    }

    public StringPrefField getTomorrowWeather() {
        return stringField("tomorrowWeather", "");
    }

    /**
     * Both alert times default to 0 until written.
     */
    public LongPrefField getWeatherAlertTime() {
        return longField("weatherAlertTime", 0L);
    }

    public LongPrefField userPresentAlertTime() {
        return longField("userPresentAlertTime", 0L);
    }
}
