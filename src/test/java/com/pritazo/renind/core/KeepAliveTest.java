/*
 * Checks the services that keep alarms alive. The first test saves an alarm through Ringing, opens
 * the main screen, runs the KeepService start that this causes and reads the next alarm time from
 * its foreground notification. The second clears every scheduled alarm as a reboot would, sends
 * the boot broadcast and runs the CoreService start it causes, then expects the same trigger time.
 * startedService takes requests from the application's started-service queue and throws the
 * skipped ones away.
 */
package com.pritazo.renind.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.Ringing;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.core.service.KeepService;
import com.pritazo.renind.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /**
     * Building Ringing also binds CoreService and installs the hooks that save and scheduled need.
     */
    private final Ringing ringing = new Ringing();

    /** The next service the app asked the system to start, of this class. */
    private Intent startedService(Class<?> service) {
        Intent intent;
        // Requests for other services are consumed on the way, and null means none of this class
        // is left.
        while ((intent = shadowOf(ringing.app).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void nextAlarmNotificationShowsTheNextAlarmTime() {
        Alarm saved = ringing.save(ringing.editor());
        Robolectric.buildActivity(MainActivity.class).setup();
        Ringing.idle(0);

        // Runs the service from the exact start request the main screen sent, with one start
        // command.
        KeepService service = Robolectric.buildService(KeepService.class, startedService(KeepService.class))
                .create().startCommand(0, 1).get();
        // The last notification the service passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(ringing.app.getString(R.string.notification_next_alarm, AlarmUtils.formatTime(saved.getDate())),
                shadowOf(notification).getContentText().toString());
    }

    @Test
    public void alarmsAreSetAgainAfterReboot() {
        ringing.save(ringing.editor());
        // The trigger time saving set, which the boot handling must restore.
        long armed = ringing.scheduled().triggerAtTime;
        // a reboot clears every alarm the app had set
        AlarmManager manager = (AlarmManager) ringing.app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : ringing.alarms().getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        assertNull(ringing.scheduled());
        // Removes queued start requests up to the earlier CoreService one, so the lookup after the
        // broadcast finds a request the boot caused.
        startedService(CoreService.class);

        ringing.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Ringing.idle(0);
        // The boot receiver only asks for CoreService; running that service here is what sets the
        // alarm again.
        Robolectric.buildService(CoreService.class, startedService(CoreService.class)).create().startCommand(0, 1);
        assertEquals(armed, ringing.scheduled().triggerAtTime);
    }
}
