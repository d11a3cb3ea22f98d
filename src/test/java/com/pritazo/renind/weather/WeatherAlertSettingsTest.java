/*
 * Opens the weather alert screen through the Weather alert row in Settings, changes the limits
 * with its plus and minus views and checkboxes, then leaves with back. Reopening the screen checks
 * what was stored. setUp runs the core service that the app started at launch, so the default
 * limits exist before each test.
 */
package com.pritazo.renind.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.settings.SettingsActivity;
import com.pritazo.renind.weather.alert.WeatherAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weather alert settings screen, opened from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertSettingsTest {

    @Before
    public void setUp() {
        // The app's core service starts: it sets the default limits.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only onCreate runs; no start command is delivered to the service.
        Robolectric.buildService(CoreService.class, start).create();
    }

    @Test
    public void limitChangedIsKeptAfterReopening() {
        Activity screen = open();
        // The default lower limit is 10°C.
        assertEquals("10°C", text(screen, R.id.below_value_view));
        // One tap on plus raises it by one: 10 becomes 11.
        screen.findViewById(R.id.below_add_view).performClick();
        screen.findViewById(R.id.rain_checkbox).performClick();
        screen.findViewById(R.id.back_view).performClick();
        assertTrue(screen.isFinishing());

        Activity again = open();
        assertEquals("11°C", text(again, R.id.below_value_view));
        // The test never taps the below checkbox; changing the limit alone leaves it ticked and
        // the below alert enabled.
        assertTrue(((CheckBox) again.findViewById(R.id.below_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.rain_checkbox)).isChecked());
        assertTrue(AlarmClockApplication.getPreferences().getBelowEnabled().get());
    }

    @Test
    public void fahrenheitLowerBoundIsMinusForty() {
        // Unit 1 is Fahrenheit, the same value that SettingsTest expects after switching to °F.
        AlarmClockApplication.getPreferences().getTemperatureUnit().put(1);
        AlarmClockApplication.getPreferences().getBelowLimit().put(-40);
        Activity screen = open();
        // Minus at -40°F does nothing, so -40 is the lowest value allowed.
        screen.findViewById(R.id.below_minus_view).performClick();
        assertEquals("-40°F", text(screen, R.id.below_value_view));
    }

    private static Activity open() {
        // Settings is built directly here, not reached through MainActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.weather_alert_layout).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(WeatherAlertActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, so the alert screen gets whatever extras the row sent.
        return Robolectric.buildActivity(WeatherAlertActivity.class, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
