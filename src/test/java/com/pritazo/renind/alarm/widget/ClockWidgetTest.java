/*
 * Tests the clock widgets and the analog clock view. Adding a widget makes the shadow host send an
 * update; the provider then asks for an update service, which the test runs, and that service
 * pushes RemoteViews back through the host. The test reads the views the host applied for that
 * widget id: text for the digital clock, and a drawn bitmap for the analog one, whose pixels
 * onMinuteHand samples. WidgetHost turns an update addressed by provider into an update of each of
 * its ids, so getViewFor sees it.
 */
package com.pritazo.renind.alarm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.widget.view.AnalogClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Native graphics mode makes drawing produce real pixels for onMinuteHand, and Config puts
 * WidgetHost in place of the stock widget manager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ClockWidgetTest.WidgetHost.class)
public class ClockWidgetTest {

    /** Robolectric's widget host lacks the update by provider that the update services use. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Applies the views to every widget id bound to the provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Adds a widget, which makes the host send the update; runs the service that update starts. */
    private ShadowAppWidgetManager addWidgetAndRunItsService(Class<? extends android.appwidget.AppWidgetProvider> provider,
            int layout, Class<? extends Service> service, int[] id) {
        // The manifest must register the provider for the widget update broadcast in this package.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        assertTrue(app.getPackageManager().queryBroadcastReceivers(update, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(provider.getName())));
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // Drains services started earlier, so the next one read must come from this widget.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The new widget id goes out through id[0], because the method already returns the host.
        id[0] = host.createWidget(provider, layout);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Runs create and one start command, with flags 0 and start id 1, and then destroys the
        // service.
        ServiceController<? extends Service> controller = Robolectric.buildService(service, started).create().startCommand(0, 1);
        controller.destroy();
        return host;
    }

    private static String time(Calendar c) {
        // Zero-padded 24-hour time, for example 9:05 gives "09:05".
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    @Test
    public void digitalWidgetUpdateShowsTheCurrentTimeAndDate() {
        // before and after bracket the update, so the test still passes if the minute changes
        // during the run.
        Calendar before = Calendar.getInstance();
        int[] id = new int[1];
        ShadowAppWidgetManager host = addWidgetAndRunItsService(DigitalClockWidget.class, R.layout.widget_digital_clock,
                com.pritazo.renind.alarm.widget.service.DigitalClockUpdateService.class, id);
        Calendar after = Calendar.getInstance();

        String shownTime = ((TextView) host.getViewFor(id[0]).findViewById(R.id.time_view)).getText().toString();
        assertTrue(shownTime, Arrays.asList(time(before), time(after)).contains(shownTime));
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so index 0 is a blank placeholder; MONTH counts
        // from 0.
        String[] days = {"", "common_sunday", "common_monday", "common_tuesday", "common_wednesday", "common_thursday", "common_friday", "common_saturday"};
        String[] months = {"january", "february", "march", "april", "may", "june", "july", "august", "september", "october", "november", "december"};
        // Looks up the day and month strings by resource name, for example Tuesday the 4th of
        // March gives the Tuesday string, ", ", the March string, " 4".
        String date = app.getString(app.getResources().getIdentifier(days[after.get(Calendar.DAY_OF_WEEK)], "string", app.getPackageName()))
                + ", " + app.getString(app.getResources().getIdentifier("common_" + months[after.get(Calendar.MONTH)], "string", app.getPackageName()))
                + " " + after.get(Calendar.DAY_OF_MONTH);
        assertEquals(date, ((TextView) host.getViewFor(id[0]).findViewById(R.id.date_view)).getText().toString());
    }

    @Test
    public void analogWidgetUpdateDrawsTheMinuteHandAtTheCurrentMinute() {
        Calendar before = Calendar.getInstance();
        int[] id = new int[1];
        ShadowAppWidgetManager host = addWidgetAndRunItsService(AnalogClockWidget.class, R.layout.widget_analog_clock,
                com.pritazo.renind.alarm.widget.service.AnalogClockUpdateService.class, id);
        Calendar after = Calendar.getInstance();

        ImageView face = (ImageView) host.getViewFor(id[0]).findViewById(R.id.analog_clock_view);
        Bitmap bitmap = ((BitmapDrawable) face.getDrawable()).getBitmap();
        // The centre 125 that onMinuteHand uses assumes a 250 px wide face.
        assertEquals(250, bitmap.getWidth());
        assertTrue(onMinuteHand(bitmap, before) || onMinuteHand(bitmap, after));
    }

    @Test
    public void analogClockViewInflatesFromALayoutAndRedrawsOnANewTime() throws Exception {
        // Creates the view with an empty attribute set, so the constructor that layout inflation
        // calls is the one exercised.
        AnalogClockView view = (AnalogClockView) LayoutInflater.from(app).createView(AnalogClockView.class.getName(), null,
                Robolectric.buildAttributeSet().build());
        // The flag is cleared first, so it can only be set again by setTime.
        shadowOf(view).clearWasInvalidated();
        view.setTime(Calendar.getInstance());
        assertTrue(shadowOf(view).wasInvalidated());
    }

    /** The pixel 75 px out from the centre along the minute hand: only that hand reaches it. */
    private static boolean onMinuteHand(Bitmap bitmap, Calendar c) {
        // Angle (1 - m/30)π for minute m: m = 0 gives π, so sin 0 and cos -1 put the sample at
        // (125, 50), straight up; m = 15 gives (200, 125).
        double rad = (c.get(Calendar.MINUTE) / 60.0 * -2.0 + 1.0) * Math.PI;
        int x = (int) Math.round(125 + Math.sin(rad) * 75);
        int y = (int) Math.round(125 + Math.cos(rad) * 75);
        int opposite = bitmap.getPixel((int) Math.round(125 - Math.sin(rad) * 75), (int) Math.round(125 - Math.cos(rad) * 75));
        // The ARGB value 0xFFFFFFFF is opaque white; the point 75 px the other way must be fully
        // transparent.
        return bitmap.getPixel(x, y) == 0xFFFFFFFF && opposite == 0;
    }
}
