/*
 * Drives the language picker from the settings screen and checks that a choice is stored and
 * applied. The first test follows each intent that a screen starts, taps a language, then builds
 * the main screen from the restart intent to read its locale. The second launches on a Swedish
 * device and reads the stored setting.
 */
package com.pritazo.renind.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.settings.SettingsActivity;
import com.pritazo.renind.settings.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingALanguageRestartsTheMainScreenInIt() {
        SettingsActivity settings = SettingsTest.openSettings();
        settings.findViewById(R.id.language_layout).performClick();
        // The language screen is built from the intent that settings started, so it gets the same
        // extras a real launch would.
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class,
                SettingsTest.next(settings, LanguageActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.language_list_view);
        // The list holds 23 languages. Before any tap, row 0 shows the selected mark and row 3
        // does not.
        assertEquals(23, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.selected_view).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.selected_view).getVisibility());

        // Row 3 is the entry for "de". Both the stored setting and the restarted screen's locale
        // must read "de" afterwards.
        shadowOf(list).performItemClick(3);

        Intent restart = SettingsTest.next(screen, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("de", AlarmClockApplication.getPreferences().getLanguageSetting().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("de", main.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    @Config(qualifiers = "sv")
    public void firstStartTakesTheDeviceLanguageWhenItIsOffered() {
        // With nothing stored yet, the first launch on an "sv" device is expected to save "sv".
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("sv", AlarmClockApplication.getPreferences().getLanguageSetting().get());
    }
}
