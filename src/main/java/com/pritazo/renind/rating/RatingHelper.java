/*
 * Decides from two stored preferences whether the rating prompt is due, shows it through
 * CommonDialog and hands OK on to RatingUtils.
 */
package com.pritazo.renind.rating;

import android.app.Activity;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.view.CommonDialog;

/**
 * Only static helpers and no state of its own; everything it checks lives in AppPreferences.
 */
public class RatingHelper {

    /** Three days after the first launch. */
    private static final long PROMPT_DELAY = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Once the app was first launched more than three days ago, asks the user once to rate it;
     * OK opens its store page.
     */
    public static void check(final Activity activity) {
        AppPreferences preferences = AlarmClockApplication.getPreferences();
        long firstLaunchTime = preferences.firstLaunchTime().get();
        // A first launch time of zero or less means none was recorded, so there is no prompt.
        // Example: a launch 2 days ago gives 172,800,000 ms, under the 259,200,000 ms delay, so it
        // returns.
        if (preferences.ratingPromptShown().get() || firstLaunchTime <= 0
                || System.currentTimeMillis() - firstLaunchTime < PROMPT_DELAY) {
            return;
        }
        // Saved before showing, so the prompt never comes back, whatever the user taps.
        preferences.ratingPromptShown().put(true);
        new CommonDialog(activity)
                .setTitleText(activity.getString(R.string.rating_title))
                .setMessageText(activity.getString(R.string.rating_message))
                .setPositiveButton(R.string.rating_ok)
                .setActionListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onAction(CommonDialog dialog) {
                        RatingUtils.openStorePage(activity, activity.getPackageName());
                    }
                }).show();
    }

}
