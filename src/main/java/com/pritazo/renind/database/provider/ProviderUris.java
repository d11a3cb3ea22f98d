package com.pritazo.renind.database.provider;

import android.net.Uri;

/**
 * The URIs of AlarmProvider and ReminderProvider. Each authority is the one the provider is
 * registered under in the manifest.
 */
public class ProviderUris {

    /**
     * A resolver call whose authority matches no registered provider finds nothing to talk to.
     */
    public static final String ALARM_AUTHORITY = "com.pritazo.renind.provider.alarm";

    public static final String REMINDER_AUTHORITY = "com.pritazo.renind.provider.reminder";

    public static final Uri ALARM_QUERY_ALL_URI = Uri.parse("content://" + ALARM_AUTHORITY + "/query_all");
    public static final Uri ALARM_QUERY_URI = Uri.parse("content://" + ALARM_AUTHORITY + "/query");
    public static final Uri ALARM_INSERT_URI = Uri.parse("content://" + ALARM_AUTHORITY + "/insert");
    public static final Uri ALARM_DELETE_URI = Uri.parse("content://" + ALARM_AUTHORITY + "/delete");
    public static final Uri ALARM_UPDATE_URI = Uri.parse("content://" + ALARM_AUTHORITY + "/update");

    /**
     * Same five paths as the alarm URIs, but under the reminder authority, so one path string
     * serves both providers.
     */
    public static final Uri REMINDER_QUERY_ALL_URI = Uri.parse("content://" + REMINDER_AUTHORITY + "/query_all");
    public static final Uri REMINDER_QUERY_URI = Uri.parse("content://" + REMINDER_AUTHORITY + "/query");
    public static final Uri REMINDER_INSERT_URI = Uri.parse("content://" + REMINDER_AUTHORITY + "/insert");
    public static final Uri REMINDER_DELETE_URI = Uri.parse("content://" + REMINDER_AUTHORITY + "/delete");
    public static final Uri REMINDER_UPDATE_URI = Uri.parse("content://" + REMINDER_AUTHORITY + "/update");

}
