/*
 * Robolectric test of RatingHelper.check, which reads the first launch time from preferences. Two
 * days after that time no prompt shows; four days after it a CommonDialog shows whose OK opens the
 * store page; and a later check shows nothing.
 */
package com.pritazo.renind.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.view.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingHelperTest {

    @Test
    public void promptComesOnceAfterThreeDaysAndOkOpensTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One day in milliseconds, 86,400,000; the launch time is moved first two and then four
        // days back from now.
        long day = 24 * 60 * 60 * 1000L;
        AlarmClockApplication.getPreferences().firstLaunchTime().put(System.currentTimeMillis() - 2 * day);
        RatingHelper.check(activity);
        assertNull(ShadowDialog.getLatestDialog());

        AlarmClockApplication.getPreferences().firstLaunchTime().put(System.currentTimeMillis() - 4 * day);
        RatingHelper.check(activity);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_view).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // reset clears the latest dialog, so a null after the next check proves there is no second
        // prompt.
        ShadowDialog.reset();
        RatingHelper.check(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
