/*
 * Checks the ad code on Robolectric by reading the log rather than any ad object. Every ad request
 * leaves a line under tag Ads, and errors the app catches leave a throwable under ErrorLogger.
 * requestedUnits and adCodeFailed turn those lines into the list of units asked for and a crash
 * flag, and findAdView walks a view tree. Since no request is ever filled, the tests expect
 * requests to be made, ad views to stay empty, the loader to fall back from primary to backup and
 * start over, and no interstitial screen to open.
 */
package com.pritazo.renind.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.music.MusicCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /** The ad units asked for so far, in order (the ads stand-in logs each request). */
    private static List<String> requestedUnits() {
        List<String> units = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Each message reads "ad requested from <unit>", sometimes ending in ": no fill";
            // stripping both parts leaves the unit, e.g. "ad requested from backup: no fill" gives
            // "backup".
            units.add(item.msg.replace("ad requested from ", "").replace(": no fill", ""));
        }
        return units;
    }

    /** The ad code catches its errors and hands them to ErrorLogger, so a crash shows only there. */
    private static boolean adCodeFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ErrorLogger")) {
            // Any frame in the ad package counts, so a failure that only passed through ad code on
            // its way up also fails the check.
            for (StackTraceElement frame : item.throwable.getStackTrace()) {
                if (frame.getClassName().startsWith("com.pritazo.renind.ad.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search in child order: returns the first GoogleNativeAdView found, the view
     * itself included, or null when the tree holds none.
     */
    private static GoogleNativeAdView findAdView(View view) {
        if (view instanceof GoogleNativeAdView) {
            return (GoogleNativeAdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GoogleNativeAdView found = findAdView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void musicCategoryAdHeaderAsksForAnAdAndStaysEmpty() {
        MusicCategoryActivity activity = Robolectric.buildActivity(MusicCategoryActivity.class).setup().get();
        // Idling runs the load callbacks that were posted while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();

        GoogleNativeAdView header = findAdView(activity.getWindow().getDecorView());
        assertNotNull(header);
        assertTrue(requestedUnits().size() > 0);
        // An unfilled request must leave the header without any child views.
        assertEquals(0, header.getChildCount());
        assertFalse(adCodeFailed());
    }

    @Test
    public void failedPrimaryFallsBackOnceAndALaterRowLoadsAgain() {
        // Units are tried in the order given: primary first, backup only after primary fails.
        NativeAdLoader loader = new NativeAdLoader("primary", "backup");
        GoogleNativeAdView row = new GoogleNativeAdView(RuntimeEnvironment.getApplication());
        row.setNativeAdLoader(loader);
        row.loadAd();
        // A second row asking while the first load runs starts no other load.
        row.loadAd();
        // Both failures arrive on the main looper, so the child count means something only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, row.getChildCount());

        // After both units failed, the next request starts over from the primary unit.
        row.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> units = requestedUnits();
        // The last four entries hold the whole story: the two calls during loading gave one
        // primary/backup pass, the call after both failed gave a second; a separate load for the
        // duplicate call would have made six.
        assertEquals("[primary, backup, primary, backup]", units.subList(units.size() - 4, units.size()).toString());
        assertEquals(0, row.getChildCount());
        assertFalse(adCodeFailed());
    }

    @Test
    public void interstitialIsAskedForAfterAScreenStartsAndNoneShows() {
        // Showing is switched on in the shared AdManager before any activity starts, so the next
        // activity start can lead to an interstitial request.
        AdManager.getInstance().enableShowAd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is taken after setup, so only requests made during the following three seconds
        // are measured.
        int before = requestedUnits().size();
        // idleFor advances the looper clock by three seconds and runs the delayed posts that fall
        // due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(requestedUnits().size() > before);
        // With nothing filled, no interstitial activity may be started on top of the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
