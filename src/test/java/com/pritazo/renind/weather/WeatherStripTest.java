/*
 * Tests the forecast strip on the main screen against the shared test server. setUp clears the
 * cached city, grants fine location and feeds a GPS fix near London, so a new MainActivity
 * requests the forecast for that place. temperatures() lays the grid out and reads each cell's
 * temperature text. waitFor polls that list while the network answers arrive on other threads. The
 * tests cover the first load, the switch to Fahrenheit, a failed load with retry, the cached
 * forecast while the server is down, and a late grant of the location permission.
 */
package com.pritazo.renind.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.settings.SettingsActivity;
import com.pritazo.renind.weather.alert.WeatherAlertActivity;
import com.pritazo.renind.weather.current.CityHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The forecast strip on MainActivity's alarm page, against the weather replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherStripTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Does nothing when the server is already running.
        WeatherTestServer.start();
        // The forecast is kept per process; each test starts with none.
        CityHolder.getInstance().setCity(null);
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the activity starts, so the app asks for a fix instead
        // of showing the failure view.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Near London
        here.setLatitude(51.3);
        here.setLongitude(-0.4);
        // The fix is stamped with the current time.
        here.setTime(System.currentTimeMillis());
        // Robolectric hands the fix to registered listeners and keeps it as the last known
        // location.
        shadowOf(locationManager).simulateLocation(here);
    }

    @Test
    public void showsFiveDaysOfNearestPlaceInCelsiusThenFahrenheit() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeatherTestServer.waitFor(() -> temperatures().size() == 5);
        assertEquals("[11/6°C, 12/7°C, 10/5°C, 11/4°C, 13/6°C]", temperatures().toString());
        GridView grid = (GridView) activity.findViewById(R.id.weather_grid_view);
        for (int i = 0; i < 5; i++) {
            View cell = grid.getChildAt(i);
            // Cells run from today on, one day each, named in US English.
            assertEquals(LocalDate.now().plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    ((TextView) cell.findViewById(R.id.week_name_view)).getText().toString());
            // The condition's icon from the app's assets, not the text shown when it is missing
            WeatherTestServer.waitFor(() -> ((ImageView) cell.findViewById(R.id.weather_icon_view)).getDrawable() != null);
            assertEquals(View.GONE, cell.findViewById(R.id.weather_name_view).getVisibility());
        }
        // A day opens the alert settings.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(WeatherAlertActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The location is stored as "longitude, latitude", so index 1 is the latitude of the
        // simulated fix.
        assertEquals("51.3", AlarmClockApplication.getPreferences().cachedLocation().get().split(", ")[1]);

        // The unit is switched in Settings: the strip is reformatted, the alert limits converted.
        AlarmClockApplication.getPreferences().getBelowLimit().put(10);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_temperature_layout).performClick();
        WeatherTestServer.waitFor(() -> temperatures().get(0).endsWith("°F"));
        assertEquals("[52/43°F, 54/45°F, 50/41°F, 52/40°F, 56/43°F]", temperatures().toString());
        // The stored lower limit is converted: 10°C gives 10 × 9/5 + 32 = 50°F.
        assertEquals(50, (int) AlarmClockApplication.getPreferences().getBelowLimit().get());
    }

    @Test
    public void serverDownShowsFailureAndRetryLoads() throws Exception {
        // Stopped before the activity exists, so its very first request fails.
        WeatherTestServer.stop();
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View failure = activity.findViewById(R.id.weather_load_failure_view);
            WeatherTestServer.waitFor(() -> failure.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.weather_grid_view).getVisibility());
        } finally {
            // Restarted in finally so that a failed assertion does not leave later tests without a
            // server.
            WeatherTestServer.start();
        }
        // Tapping the failure view retries the load.
        activity.findViewById(R.id.weather_load_failure_view).performClick();
        WeatherTestServer.waitFor(() -> temperatures().size() == 5);
        assertEquals(View.GONE, activity.findViewById(R.id.weather_load_failure_view).getVisibility());
    }

    @Test
    public void cachedForecastShowsFirstAndStaysWhenServerIsDown() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first activity's successful load fills the cache.
        WeatherTestServer.waitFor(() -> temperatures().size() == 5);
        WeatherTestServer.stop();
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The second activity shows the cached forecast at once, without waiting for the
            // network.
            assertEquals("11/6°C", temperatures().get(0));
            // The new location and the failed request come and go; the forecast stays.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertEquals(5, temperatures().size());
            assertEquals(View.GONE, activity.findViewById(R.id.weather_load_failure_view).getVisibility());
        } finally {
            WeatherTestServer.start();
        }
    }

    @Test
    public void reloadsOnceLocationPermissionIsGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the permission the failure view shows right away.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_load_failure_view).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test calls the permission callback itself, using request code 10001 and a granted
        // result.
        activity.onRequestPermissionsResult(10001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        WeatherTestServer.waitFor(() -> temperatures().size() == 5);
    }

    /** The temperature text of each forecast cell on screen. */
    private List<String> temperatures() {
        GridView grid = (GridView) activity.findViewById(R.id.weather_grid_view);
        List<String> texts = new ArrayList<>();
        // An empty list while the grid is missing or hidden, so waitFor keeps polling.
        if (grid == null || grid.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Cells exist as children only after layout: 1080 is the exact width and the height may
        // grow up to 1920, then layout uses the measured height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.temperature_view)).getText().toString());
        }
        return texts;
    }
}
