/*
 * Robolectric tests that drive the settings screen and the auto-start guide by clicking their
 * views. Each started screen is read back from the shadow's queue of started intents and then
 * built from that intent as the next activity. The tests check the stored preferences and the
 * intents that were fired. openSettings and next are public static, so a test can chain from the
 * main screen to settings and onward the same way.
 */
package com.pritazo.renind.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.permission.AutoStartActivity;
import com.pritazo.renind.weather.alert.util.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One application context for the whole class, used to read strings and the package name the
     * app should send.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the main screen, taps its settings icon and returns the settings screen it opens. */
    public static SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes an entry from the queue each time, so this empty loop
        // drops whatever MainActivity started during setup; next() then sees the activity that the
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.settings_view).performClick();
        // Building from the recorded intent hands its extras to the settings screen, as a real
        // start would.
        return Robolectric.buildActivity(SettingsActivity.class, next(main, SettingsActivity.class)).setup().get();
    }

    /** The activity the screen started last, checked to be of the given class. */
    public static Intent next(Activity from, Class<?> expected) {
        // Idling the main looper first runs any start the click only posted; without it the queue
        // could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, intent is null and this fails with a NullPointerException rather
        // than an assertion message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void switchingTheUnitShowsFahrenheitAndConvertsStoredLimits() {
        // The limits are stored in Celsius (0 and 30) before the screen opens, so the switch below
        // has values to convert.
        AppPreferences prefs = AlarmClockApplication.getPreferences();
        prefs.getBelowLimit().put(0);
        prefs.getAboveLimit().put(30);
        SettingsActivity settings = openSettings();
        TextView unitText = (TextView) settings.findViewById(R.id.change_temperature_text_view);
        // While the unit is Celsius, the row offers the other unit, so it reads °F.
        assertEquals(settings.getString(R.string.settings_change_temperature_unit, "°F"), unitText.getText().toString());

        settings.findViewById(R.id.change_temperature_layout).performClick();

        assertEquals(1, (int) prefs.getTemperatureUnit().get());
        assertEquals("°F", WeatherSettings.getTemperatureUnit());
        // The stored limits are converted in place: 0°C gives 32°F, and 30°C gives 30 × 9/5 + 32 =
        // 86°F.
        assertEquals(32, (int) prefs.getBelowLimit().get());
        assertEquals(86, (int) prefs.getAboveLimit().get());
        assertEquals(settings.getString(R.string.settings_change_temperature_unit, "°C"), unitText.getText().toString());
        assertEquals(R.mipmap.settings_change_to_c,
                shadowOf(((ImageView) settings.findViewById(R.id.change_temperature_image_view)).getDrawable()).getCreatedFromResId());
        // Switching the unit also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shareRowOffersTheShareText() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.share_layout).performClick();

        // The share row wraps an ACTION_SEND intent in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.settings_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void autoStartGuideOpensAppDetailsOnAnUnknownMaker() {
        // A maker with no screen of its own, so the guide has to fall back to the app details
        // page.
        ShadowBuild.setManufacturer("unknownmaker");
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.permission_layout).performClick();
        AutoStartActivity guide = Robolectric.buildActivity(AutoStartActivity.class, next(settings, AutoStartActivity.class)).setup().get();
        // The guide fires a battery-optimisation request as soon as it opens; taking it off the
        // queue here leaves the click's intent as the next one.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(guide).getNextStartedActivity().getAction());

        guide.findViewById(R.id.auto_start_next_button).performClick();

        Intent details = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        // Tapping next also records that auto-start was configured.
        assertTrue((boolean) AlarmClockApplication.getPreferences().autoStartConfigured().get());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void makerScreenThatFailsFallsThroughToTheNextOneBeforeAppDetails() {
        ShadowBuild.setManufacturer("samsung");
        // With activity checking on, a start whose intent no registered activity resolves fails,
        // which is how the maker screens before the RAM screen fail here.
        shadowOf(app).checkActivities(true);
        ComponentName ram = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.ram.RamActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(ram);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the RAM screen gets a MAIN/DEFAULT filter, so it is the only maker screen that
        // resolves.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(ram, main);
        AutoStartActivity guide = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        assertEquals(R.mipmap.auto_start_samsung,
                shadowOf(((ImageView) guide.findViewById(R.id.auto_start_guide_image)).getDrawable()).getCreatedFromResId());

        guide.findViewById(R.id.auto_start_next_button).performClick();

        assertEquals(ram, shadowOf(guide).getNextStartedActivity().getComponent());
        // Exactly one start is expected: the failed screens leave nothing in the queue, and app
        // details is not opened once the RAM screen succeeds.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void neverAskAgainKeepsTheGuideFromStartingAgain() {
        AutoStartActivity guide = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        guide.findViewById(R.id.never_ask_again_checkbox).performClick();
        // Drain the starts made by the guide's setup so that only startIfEnabled's outcome is
        // checked.
        while (shadowOf(guide).getNextStartedActivity() != null) {
        }

        AutoStartActivity.startIfEnabled(guide);

        // With never-ask-again ticked, startIfEnabled starts nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
