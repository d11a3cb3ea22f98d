/*
 * Shared harness for the alarm tests. The constructor prepares the environment (inline AsyncTask
 * execution, the CoreService binding and permissions), runs an optional hook, then starts
 * MainActivity from the launcher intent and idles. The other methods find the alarm tab, its list
 * and rows, open editors from the intents the main activity started, and read back what the
 * provider stores and what AlarmManager holds. Methods that click through to a save idle before
 * they return, and close must be called once per instance so the main activity is torn down.
 */
package com.pritazo.renind.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.data.AlarmProviderDao;
import com.pritazo.renind.alarm.receiver.AlarmHandleReceiver;
import com.pritazo.renind.alarm.view.wheel.WheelView;
import com.pritazo.renind.core.service.CoreService;
import com.pritazo.renind.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the main screen's alarm tab and the alarm editor the way a user does; the alarm tests
 * share it. Background tasks run at once on the calling thread, and the core service binds to the
 * real CoreService's binder, as the system would hand it over.
 */
public class AlarmScreens {

    /**
     * The Robolectric application of the current test; its shadow receives the binding and the
     * granted permissions.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set once by the constructor; tests also read it directly to drain or inspect the intents the
     * main activity started.
     */
    public ActivityController<MainActivity> main;

    public AlarmScreens() {
        this(null);
    }

    /** beforeLaunch runs once the core service is up, just before the launcher starts the app. */
    public AlarmScreens(Runnable beforeLaunch) {
        // AsyncTask background work runs inline on the calling thread instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The binder comes from a created CoreService, so the service's creation has already run
        // before the hook and the launch.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Running the hook here lets a test store data after the service is up but before
        // MainActivity loads anything.
        if (beforeLaunch != null) {
            beforeLaunch.run();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building with the launch intent gives MainActivity the same intent the launcher would
        // send.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
    }

    public static void idle() {
        // Moving the clock 10 ms releases short delayed posts; the plain idle then runs whatever
        // they posted in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public AlarmFragment alarmPage() {
        // Returns the first AlarmFragment among the support fragments, or null when none is
        // attached.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlarmFragment) {
                return (AlarmFragment) fragment;
            }
        }
        return null;
    }

    public ListView list() {
        return (ListView) alarmPage().getView().findViewById(R.id.alarm_list_view);
    }

    /** The row at a list position, bound by the list's own adapter. */
    public View row(int position) {
        // A null convertView makes the adapter inflate a fresh row on every call, so a row a test
        // holds never updates; call row again to see new data.
        return list().getAdapter().getView(position, null, list());
    }

    /** Positions of the alarm cards (the list also holds ad rows). */
    public List<Integer> cards() {
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // View type 0 marks alarm cards; every other type, such as an ad row, is skipped.
            if (list().getAdapter().getItemViewType(i) == 0) {
                cards.add(i);
            }
        }
        return cards;
    }

    /** Opens the editor from the activity's next started intent, as the system would. */
    public ActivityController<AlarmSettingsActivity> nextEditor() {
        Intent intent;
        // Started intents are consumed in order, and any that are not the editor are dropped; the
        // loop stops at the first editor intent or when the queue runs empty.
        do {
            intent = shadowOf(main.get()).getNextStartedActivity();
        } while (intent != null && !AlarmSettingsActivity.class.getName().equals(intent.getComponent().getClassName()));
        // An empty queue ends the loop with null, which fails here rather than building an editor
        // without its intent.
        assertNotNull(intent);
        ActivityController<AlarmSettingsActivity> editor =
                Robolectric.buildActivity(AlarmSettingsActivity.class, intent).setup();
        idle();
        return editor;
    }

    public static View view(ActivityController<?> activity, int id) {
        return activity.get().findViewById(id);
    }

    /** Back on the main screen after the editor closed: the alarm tab reloads on resume. */
    public void backToMain(ActivityController<AlarmSettingsActivity> editor) {
        // The editor is destroyed first, so only the main screen is live when it resumes.
        editor.pause().stop().destroy();
        main.pause().resume();
        idle();
    }

    /** Adds an alarm through the "+" button and the editor, then comes back to the list. */
    public void addAlarm(int hour, int minute, String name, int... dayViews) {
        alarmPage().getView().findViewById(R.id.add_alarm_view).performClick();
        ActivityController<AlarmSettingsActivity> editor = nextEditor();
        ((WheelView) view(editor, R.id.hour_picker_view)).setSelectedIndex(hour);
        ((WheelView) view(editor, R.id.minute_picker_view)).setSelectedIndex(minute);
        // Each click toggles its day, so passing the same day twice would leave it unset.
        for (int day : dayViews) {
            view(editor, day).performClick();
        }
        // A null name leaves the editor's default name untouched.
        if (name != null) {
            rename(editor, name);
        }
        view(editor, R.id.done_view).performClick();
        // Idling before teardown lets the save finish while the editor is still alive.
        idle();
        backToMain(editor);
    }

    public static void rename(ActivityController<AlarmSettingsActivity> editor, String name) {
        // The name row opens a dialog; the text set in its field takes effect only when ok is
        // clicked.
        view(editor, R.id.name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit_view)).setText(name);
        dialog.findViewById(R.id.ok_view).performClick();
    }

    /** Long-presses a card and taps delete_view or copy_view on its operate panel. */
    public void operate(int position, int action) {
        // The listener is called directly rather than through a touch; the row is then rebuilt so
        // it reflects the adapter's new state with the operate panel shown.
        list().getOnItemLongClickListener().onItemLongClick(list(), row(position), position, position);
        View row = row(position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.operate_layout).getVisibility());
        row.findViewById(action).performClick();
        idle();
        // Pausing and resuming reloads the list, so cards() and stored() agree after a copy or a
        // delete.
        main.pause().resume();
        idle();
    }

    public void close() {
        // Destroying the main activity ends the screen; idle then runs the callbacks posted during
        // teardown.
        main.pause().stop().destroy();
        idle();
    }

    public static List<Alarm> stored() {
        List<Alarm> alarms = new AlarmProviderDao().queryAll();
        // A null from queryAll becomes an empty list, so callers can call size(), get() and
        // isEmpty() without a check.
        return alarms == null ? new ArrayList<Alarm>() : alarms;
    }

    /** Alarms set with AlarmManager that go to the alarm receiver. */
    public int scheduled() {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms with no PendingIntent operation, such as listener alarms, have no target and
            // are not counted.
            ComponentName target = alarm.operation == null ? null
                    : shadowOf(alarm.operation).getSavedIntent().getComponent();
            // Only alarms whose saved intent names AlarmHandleReceiver count, so any other
            // scheduled work is ignored.
            count += target != null && target.getClassName().equals(AlarmHandleReceiver.class.getName()) ? 1 : 0;
        }
        return count;
    }
}
