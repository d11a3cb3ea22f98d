/*
 * Stand-in for Crashlytics Answers' com.crashlytics.android.answers.Answers (the analytics service
 * is not rebuilt): each event is written to the Android log under the tag "Answers".
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    /**
     * Needs no Fabric setup, unlike the real kit.
     */
    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
