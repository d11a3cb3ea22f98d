/*
 * Tests the weather alert pipeline and the forecast update without real alarms or broadcasts.
 * setUp moves the default time zone so that local time is 08:xx, starts the shared test server and
 * runs the core service, which schedules the alarms. Each test then finds an alarm by its
 * receiver, sends its PendingIntent, idles the main looper so the receiver runs, and starts the
 * requested service by hand. It waits for the notification with id 10008, or for a stored value,
 * to appear.
 */
package com.pritazo.renind.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.main.MainActivity;
import com.pritazo.renind.weather.alert.service.WeatherAlertService;
import com.pritazo.renind.weather.bean.Weather;
import com.pritazo.renind.weather.current.CityHolder;
import com.pritazo.renind.weather.update.service.WeatherUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;

/**
 * Weather alerts (the nightly alarm, the morning check when the user unlocks, the notification)
 * and the four-hourly forecast update.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlertTest {

    /**
     * The zone from before the test, put back in tearDown because setUp replaces the JVM-wide
     * default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private AppPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Local time 08:xx: the morning check waits for 04:00, updates run before noon.
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset is 8 minus the UTC hour; at 13:xx UTC, for example, the ID is "GMT-05:00" and
        // local time is 08:xx. %+03d always gives a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 8 - hour)));
        WeatherTestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = AlarmClockApplication.getPreferences();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's core service starts: default limits (10°C below, 30°C above, 4°C change),
        // the nightly alert alarm and the four-hourly update alarm.
        Robolectric.buildService(CoreService.class, started(CoreService.class)).create();
        // Every test has the below-limit alert on; only forecastBreakingNoRulePostsNothing turns
        // on the other rules.
        prefs.getBelowEnabled().put(true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void nightAlarmAlertsTomorrowUnderLowLimitAndMorningRepeatsIt() throws Exception {
        night("10.75, 59.91"); // Oslo, stored as "longitude, latitude"
        WeatherTestServer.waitFor(() -> alertText() != null);
        // A high of -1°C is under the 10°C lower limit, so the nightly check warns about tomorrow.
        assertEquals("Tomorrow: Snow, -8/-1°C", alertText());

        // Clearing first makes alertText null again, so the wait below sees only the morning's
        // notification.
        notifications.cancelAll();
        morning();
        WeatherTestServer.waitFor(() -> alertText() != null);
        assertEquals("Today: Snow, -8/-1°C", alertText());
    }

    @Test
    public void forecastBreakingNoRulePostsNothing() throws Exception {
        prefs.getAboveEnabled().put(true);
        prefs.getChangeEnabled().put(true);
        prefs.getConditions().put(new HashSet<>(Arrays.asList("Rain", "Snow")));
        night("-58.38, -34.60"); // Buenos Aires: tomorrow clear, 25/17°C, today 24/16°C
        // The pair is stored and checked in one step.
        WeatherTestServer.waitFor(() -> !prefs.getTomorrowWeather().get().isEmpty());
        // No rule is broken: 25 ≤ 30 above, 17 ≥ 10 below, a change of 25 − 24 = 1 is under 4, and
        // Clear is not a chosen condition.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void nightAlertOpenedSkipsMorningRepeat() throws Exception {
        night("10.75, 59.91");
        WeatherTestServer.waitFor(() -> alertText() != null);
        Notification alert = shadowOf(notifications).getAllNotifications().get(0);
        // The intent inside the notification's tap action, used to open MainActivity as a tap
        // would.
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        // After the tap the pending-alert flag is still set; the morning run clears it without
        // posting.
        assertTrue(prefs.getPendingAlert().get());

        notifications.cancelAll();
        morning();
        // Waiting on the flag rather than on a notification, since none should come.
        WeatherTestServer.waitFor(() -> !prefs.getPendingAlert().get());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void updateAlarmFillsForecastForStoredLocation() throws Exception {
        // With no city held, hasWeather turns true only once the update has fetched new data.
        CityHolder.getInstance().setCity(null);
        prefs.cachedLocation().put("151.2, -33.9"); // Sydney
        fire("WeatherUpdateReceiver").operation.send();
        // Runs the update receiver, which queues the service start that started() then picks up.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(WeatherUpdateService.class, started(WeatherUpdateService.class)).create().startCommand(0, 1);
        WeatherTestServer.waitFor(() -> CityHolder.getInstance().hasWeather());
        Weather today = CityHolder.getInstance().getCity().getWeathers().get(0);
        assertEquals(LocalDate.now().toString(), today.getDate());
        // The highest temperature is kept as the server's raw string, not as a formatted value.
        assertEquals("299.65", today.getTemperature().getHighest());
    }

    /** The nightly alarm goes off at 21:00 and its service runs. */
    private void night(String location) throws Exception {
        prefs.cachedLocation().put(location);
        ShadowAlarmManager.ScheduledAlarm alarm = fire("WeatherAlertReceiver");
        // The nightly alarm fires at 21:00 local time under the shifted zone.
        assertEquals(21, ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()),
                TimeZone.getDefault().toZoneId()).getHour());
        alarm.operation.send();
        runAlertService();
    }

    /** The user unlocks the phone. */
    private void morning() throws Exception {
        // The unlock broadcast, which is what triggers the morning check.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runAlertService();
    }

    private void runAlertService() throws Exception {
        // Lets the receiver run and queue its start request before started() reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(WeatherAlertService.class, started(WeatherAlertService.class)).create().startCommand(0, 1);
    }

    /** The alarm set for the given receiver. */
    private ShadowAlarmManager.ScheduledAlarm fire(String receiver) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Matched by the suffix of the receiver's class name in the alarm's saved intent; the
        // first match is returned.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith(receiver)) {
                return a;
            }
        }
        throw new AssertionError("no alarm for " + receiver);
    }

    /** The latest start request for the given service. */
    private Intent started(Class<?> service) {
        Intent started;
        // Requests are taken from the queue in order and those for other services are dropped; if
        // the queue runs out, started is null and this throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    private String alertText() {
        Notification n = shadowOf(notifications).getNotification(10008);
        // Gives null while no notification with that id is posted, which is what the waitFor calls
        // poll on.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
