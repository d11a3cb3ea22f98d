/*
 * Shared setup for the ringing and keep-alive tests: its constructor installs Robolectric hooks,
 * and its methods drive the alarm editor and then ring the saved alarm. editor, choose and save go
 * through the editor's views; scheduled finds the alarm set for AlarmHandleReceiver; ring fires
 * that alarm and builds the screen it started. The player field is filled by the media player hook
 * and is shared with the calling test. ring and started both take intents from the application's
 * started-activity queue, so an intent one of them reads is gone for later calls.
 */
package com.pritazo.renind.alarm.dismiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.receiver.AlarmHandleReceiver;
import com.pritazo.renind.core.service.CoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Saves alarms through the alarm editor and rings them the way the alarm manager does. Not a test
 * itself: the ringing tests share it. Background tasks run at once on the calling thread, the core
 * service binds to the real CoreService's binder as the system would hand it over, and every sound
 * the media player is given is playable.
 */
public class Ringing {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently created MediaPlayer and is null until a sound is prepared.
     */
    public MediaPlayer player;

    public Ringing() {
        // Background tasks run inline on the calling thread, so their results are in place by the
        // time idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The CoreService is created once per Ringing, and its onBind result is registered as the
        // binder every bindService to that component gets.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(new Intent()));
        // Any data source reports a 1000 ms duration and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each new player overwrites the field, so it ends up as the last one created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    public static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs tasks that come due; idle then
        // runs whatever is due now, so idle(0) just drains the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor for a new alarm. */
    public ActivityController<AlarmSettingsActivity> editor() {
        // setup runs the activity through create, start and resume before the looper is drained.
        ActivityController<AlarmSettingsActivity> editor = Robolectric.buildActivity(AlarmSettingsActivity.class).setup();
        idle(0);
        return editor;
    }

    /** Taps an editor row and then option i of the list it opens. */
    public static void choose(ActivityController<AlarmSettingsActivity> editor, int rowId, int optionId) {
        editor.get().findViewById(rowId).performClick();
        // Takes the dialog the row click just showed and looks up optionId as a view id inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(optionId).performClick();
        idle(0);
    }

    /** Taps done, and returns the alarm the editor stored. */
    public Alarm save(ActivityController<AlarmSettingsActivity> editor) {
        editor.get().findViewById(R.id.done_view).performClick();
        idle(0);
        // Takes the first stored alarm, which in a fresh test is the one just saved; an empty
        // table makes get(0) throw.
        Alarm saved = new AlarmProviderDao().queryAll().get(0);
        // Saving must also have set an alarm for the receiver.
        assertNotNull(scheduled());
        return saved;
    }

    public ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm set for AlarmHandleReceiver, or null. */
    public ShadowAlarmManager.ScheduledAlarm scheduled() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Matches on the class of the component the PendingIntent's saved intent points at,
            // and returns the first alarm that matches.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmHandleReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm's time comes: the alarm manager sends its intent, and the screen it opens is created. */
    public <T extends Activity> ActivityController<T> ring(Class<T> screen) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled();
        // Fires the PendingIntent as the alarm manager would at the trigger time; a scheduled
        // alarm must exist.
        alarm.operation.send();
        idle(0);
        Intent intent;
        // Skips and discards started activities of other classes until the requested screen turns
        // up.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Lets one second of posted work run before the caller inspects the new screen.
        idle(1000);
        return controller;
    }

    /** The next screen started of this class, or null. */
    public Intent started(Class<?> screen) {
        Intent intent;
        // Intents of other classes are consumed on the way; DismissTest relies on this when it
        // shows that a second lookup finds nothing.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static void assertSound(MediaPlayer player, int raw) {
        // Compares the raw resource id the player's data source was set from.
        assertEquals(raw, shadowOf(player).getSourceResId());
    }
}
