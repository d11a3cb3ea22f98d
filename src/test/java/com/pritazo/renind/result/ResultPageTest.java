/*
 * Robolectric tests of ResultActivity's horoscope sign. Picking a sign on HoroscopeActivity shows
 * its name and dates, the more menu lets the sign be changed, and closing the eye hides the sign.
 * Each result is passed back by hand: the test builds HoroscopeActivity from the intent the page
 * started for a result, then passes its result code to the page with receiveResult.
 */
package com.pritazo.renind.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.horoscope.HoroscopeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks sign i on the horoscope screen the result page opened, and hands its result back. */
    private static void pick(ActivityController<ResultActivity> page, int i) {
        // Reads the latest intent the page started for a result, which must point at
        // HoroscopeActivity.
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(HoroscopeActivity.class.getName(), request.intent.getComponent().getClassName());
        HoroscopeActivity horoscope = Robolectric.buildActivity(HoroscopeActivity.class, request.intent).setup().get();
        GridView grid = (GridView) horoscope.findViewById(R.id.horoscope_grid_view);
        // Tapping grid item i finishes the picker; only the result code is handed back, with no
        // data intent.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        assertTrue(horoscope.isFinishing());
        shadowOf(page.get()).receiveResult(request.intent, shadowOf(horoscope).getResultCode(), null);
    }

    @Test
    public void chosenSignShowsOnTheResultPageAndCanBeChanged() {
        ActivityController<ResultActivity> page = Robolectric.buildActivity(ResultActivity.class).setup();
        // Before any sign is picked, the name shows horoscope_choose.
        assertEquals(page.get().getString(R.string.horoscope_choose), text(page.get(), R.id.name_view));

        page.get().findViewById(R.id.horoscope_sign_layout).performClick();
        // Index 4 is expected to give Leo, and index 11 gives Pisces, with its date range in
        // date_view.
        pick(page, 4);
        assertEquals(page.get().getString(R.string.horoscope_leo), text(page.get(), R.id.name_view));

        page.get().findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_sign_view).performClick();
        pick(page, 11);
        assertEquals(page.get().getString(R.string.horoscope_pisces), text(page.get(), R.id.name_view));
        assertEquals(page.get().getString(R.string.horoscope_pisces_date), text(page.get(), R.id.date_view));
    }

    @Test
    public void closedEyeHidesTheSignOnTheResultPage() {
        ActivityController<ResultActivity> page = Robolectric.buildActivity(ResultActivity.class).setup();
        page.get().findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_sign_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        HoroscopeActivity horoscope = Robolectric.buildActivity(HoroscopeActivity.class, request.intent).setup().get();
        // The eye toggles the sign off, and back leaves without picking, so the page receives
        // RESULT_CANCELED.
        horoscope.findViewById(R.id.eye_view).performClick();
        horoscope.findViewById(R.id.back_view).performClick();
        assertTrue(horoscope.isFinishing());
        shadowOf(page.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Even with a cancelled result, the page is expected to hide the sign layout.
        assertEquals(View.GONE, page.get().findViewById(R.id.horoscope_sign_layout).getVisibility());
    }
}
