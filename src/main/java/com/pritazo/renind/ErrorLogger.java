/*
 * Static helper whose log() passes the throwable's text as the message and the throwable itself so
 * its stack trace prints; String.valueOf gives "null" text for null.
 */
package com.pritazo.renind;

import android.util.Log;

/**
 * Reports caught errors. No crash-reporting service is reached here: errors go to the Android log.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
