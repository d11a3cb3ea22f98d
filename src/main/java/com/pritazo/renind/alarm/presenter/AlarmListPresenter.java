/*
 * Drives the alarm list screen. It loads alarms through background tasks, adds native ad entries
 * to the list and passes the result to the view. checkPermissions() is the entry point for every
 * load: on the first stored launch it runs the permission task, whose result then starts the list
 * load; otherwise it loads the list directly. Enable, disable, delete and copy actions run tasks
 * that share one core service client. A periodic timer hides the loading view on each tick, while
 * load failures show it. startService() and startTicker() are undone by stop().
 */
package com.pritazo.renind.alarm.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdAlarm;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.alarm.AlarmListView;
import com.pritazo.renind.alarm.AlarmSettingsActivity;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.task.AlarmDeleteTask;
import com.pritazo.renind.alarm.task.AlarmDisableTask;
import com.pritazo.renind.alarm.task.AlarmEnableTask;
import com.pritazo.renind.alarm.task.AlarmListLoadTask;
import com.pritazo.renind.alarm.task.AlarmSaveTask;
import com.pritazo.renind.alarm.task.AlarmToggleTask;
import com.pritazo.renind.alarm.task.PermissionCheckTask;
import com.pritazo.renind.alarm.holder.ExpiredAlarmEvent;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.alarm.parcel.PeriodicTimer;
import com.pritazo.renind.analytics.AlarmCardAnalytics;
import com.pritazo.renind.base.async.AsyncTaskBase.TaskCallback;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.permission.AutoStartActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Presenter class which controls the alarm list screen logic
 */
public class AlarmListPresenter {

    /**
     * Receives the alarm lists and the loading state, and supplies the activity and fragment used
     * for launching screens and forwarding results.
     */
    private AlarmListView alarmView;

    /**
     * Each task has its own callback. The enable, delete, save and disable tasks all end in
     * checkPermissions(), so any change made through them reloads the list.
     */
    private PermissionCheckTask permissionChecker;
    private AlarmListLoadTask alarmLoader;
    private AlarmEnableTask alarmEnabler;
    private AlarmDisableTask alarmDisabler;
    private AlarmSaveTask alarmCopier;
    private AlarmDeleteTask alarmDeleter;

    private PeriodicTimer ticker;
    /**
     * Bound in startService() and unbound in stop(). The same client is passed to the enable,
     * disable, save, delete and toggle tasks.
     */
    private CoreServiceClient alarmService;

    /**
     * Stays true until the first non-empty list arrives. refreshExpiredAlarms() clears it, but it
     * is only called for non-empty lists, so an empty first load leaves it set.
     */
    private boolean firstLoad;

    private TaskCallback<Boolean> permissionCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Boolean result) {
            // The Boolean outcome is not inspected; the list loads whatever the check returns.
            alarmLoader.execute();
        }

        @Override
        public void onFailure() {
            // The loading view shown here is hidden again on the ticker's next tick, as long as
            // the ticker is running.
            alarmView.showLoading();
        }
    };

    private TaskCallback<List<Alarm>> alarmListCallback = new TaskCallback<List<Alarm>>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(List<Alarm> result) {
            // Null and empty results both take the else branch. Expired alarms are refreshed
            // before any ad is inserted, so the refresh loop only sees real alarms.
            if (result != null && !result.isEmpty()) {
                // refresh expired alarms
                refreshExpiredAlarms(result);

                // add native ad
                result.add(0, new AdAlarm(AdPlacementManager.getInstance().getResultAd1()));

                // showing second native ad if possible
                if (result.size() >= 3) {
                    // The size test runs after the first ad is inserted. Two alarms give size 3,
                    // so the second ad goes at index 3, the end, making four entries. One alarm
                    // gives size 2, so there is no second ad.
                    result.add(3, new AdAlarm(AdPlacementManager.getInstance().getResultAd2()));
                }

                // showing the list on the screen
                alarmView.showAlarms(result);
            } else {
                // The screen still gets a list that holds only the first ad.
                List<Alarm> list = new ArrayList<>();

                // add native ad
                list.add(new AdAlarm(AdPlacementManager.getInstance().getResultAd1()));

                // showing the list on the screen
                alarmView.showAlarms(list);
            }
        }

        @Override
        public void onFailure() {
            alarmView.showLoading();
        }
    };

    private TaskCallback<Boolean> enableCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Boolean result) {
            checkPermissions();
        }

        @Override
        public void onFailure() {
        }
    };

    private TaskCallback<Boolean> disableCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Boolean result) {
            checkPermissions();
        }

        @Override
        public void onFailure() {
        }
    };

    private TaskCallback<Boolean> copyCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Boolean result) {
            // The auto start screen is requested only after a successful save, right after the
            // reload has been started.
            checkPermissions();

            // show Auto Start screen
            AutoStartActivity.startIfEnabled(alarmView.getListActivity());
        }

        @Override
        public void onFailure() {
        }
    };

    private TaskCallback<Boolean> deleteCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Boolean result) {
            checkPermissions();
        }

        @Override
        public void onFailure() {
        }
    };

    private PeriodicTimer.TickListener timerCallback = new PeriodicTimer.TickListener() {
        @Override
        public void onTick() {
            // runOnUiThread makes the view call run on the UI thread, whatever thread delivers the
            // tick. Each tick hides the loading view again.
            alarmView.getListActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alarmView.hideLoading();
                }
            });
        }
    };

    /**
     * Wires each task to its callback and creates the timer, but nothing runs yet. startService()
     * and startTicker() start the work, and checkPermissions() loads the list.
     */
    public AlarmListPresenter(AlarmListView view) {
        alarmView = view;
        alarmService = new CoreServiceClient();
        permissionChecker = new PermissionCheckTask();
        permissionChecker.setCallback(permissionCallback);
        alarmLoader = new AlarmListLoadTask();
        alarmLoader.setCallback(alarmListCallback);
        alarmEnabler = new AlarmEnableTask(alarmService);
        alarmEnabler.setCallback(enableCallback);
        alarmDisabler = new AlarmDisableTask(alarmService);
        alarmDisabler.setCallback(disableCallback);
        alarmCopier = new AlarmSaveTask(alarmService);
        alarmCopier.setCallback(copyCallback);
        alarmDeleter = new AlarmDeleteTask(alarmService);
        alarmDeleter.setCallback(deleteCallback);
        ticker = new PeriodicTimer(1, 1, TimeUnit.SECONDS);
        ticker.setListener(timerCallback);
        firstLoad = true;
    }

    public void startService() {
        alarmService.bindCoreService();
    }

    public void startTicker() {
        ticker.start();
    }

    /**
     * The launched-before flag is stored before the permission task runs, so the check happens
     * only once per stored preferences. Later calls load the list directly.
     */
    public void checkPermissions() {
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getContext());
        boolean launchedBefore = preferences.launchedBefore().get();
        if (!launchedBefore){
            preferences.launchedBefore().put(true);
            permissionChecker.execute();
        } else {
            alarmLoader.execute();
        }

        // This runs on every call, including each reload that follows an enable, delete, save or
        // disable.
        KeepServiceStarter keepStarter = new KeepServiceStarter();
        keepStarter.startKeepTask();
    }

    /**
     * Undoes startTicker() and startService(): ticking stops and the core service client is
     * unbound.
     */
    public void stop() {
        ticker.stop();
        alarmService.unbindCoreService();
    }

    public void switchAlarm(boolean opened, Alarm alarm) {
        if (alarm != null){
            if (opened){
                // An opened alarm goes to the enable task and shows a toast. Any other alarm goes to
                // the disable task. A null alarm is ignored.
                alarmEnabler.execute(alarm);
                AlarmUtils.toastOpened(alarm);
            } else {
                alarmDisabler.execute(alarm);
            }
        }
    }

    /**
     * Snooze times are cleared and the toast and analytics fire right after the task starts,
     * without waiting for its result. The list reloads only when the delete callback reports a
     * result.
     */
    public void deleteAlarm(Alarm alarm) {
        if (alarm != null){
            alarmDeleter.execute(alarm);

            AlarmUtils.clearSnoozeTimes(alarm.getId());
            AlarmUtils.toastDeleted();
            AlarmCardAnalytics.logAlarmCardDelete();
        }
    }

    /**
     * Serialising to JSON and parsing it back gives a separate Alarm object, so setting the new id
     * leaves the original alarm untouched. The new id is the current time in milliseconds as a
     * decimal string.
     */
    public void copyAlarm(Alarm alarm) {
        if (alarm != null){
            Gson gson = new Gson();
            Alarm newAlarm = gson.fromJson(alarm.toJson(), Alarm.class);
            newAlarm.setId(String.valueOf(System.currentTimeMillis()));
            alarmCopier.execute(newAlarm);
            AlarmUtils.toastCopied();
            AlarmCardAnalytics.logAlarmCardCopy();
        }
    }

    /**
     * Forwards activity results to the child fragment tagged TAG_WEATHER_FRAGMENT. If no such
     * fragment is attached, the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment weatherFragment = alarmView.getFragment().getChildFragmentManager().findFragmentByTag("TAG_WEATHER_FRAGMENT");
        if (weatherFragment != null){
            weatherFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the add alarm view is handled; any other id does nothing.
     */
    public void onViewClicked(int viewId) {
        if (viewId == R.id.add_alarm_view){
            // show alarm add/edit screen
            AlarmSettingsActivity.launch(alarmView.getListActivity());
        }
    }

    /**
     * Does its work once per presenter, on the first non-empty load. An opened alarm whose end
     * time has passed gets a new end date, is saved through a toggle task and has its snooze times
     * reset.
     */
    private void refreshExpiredAlarms(List<Alarm> result) {
        if (firstLoad){
            firstLoad = false;
            boolean listChanged = false;
            for (Alarm alarmInList : result) {
                if (alarmInList.isOpened()
                        && System.currentTimeMillis() > alarmInList.getDate().getEndTime()){
                    // calculates new end date
                    alarmInList.computeEndDate();

                    // update the alarm internally
                    AlarmToggleTask alarmUpdater = new AlarmToggleTask(alarmService);
                    // A fresh toggle task is created for each expired alarm, not one shared field.
                    alarmUpdater.execute(alarmInList);
                    AlarmUtils.resetSnoozeTimes(alarmInList.getId());
                    listChanged = true;
                }
            }
            if (listChanged){
                // The event is posted at most once per load, however many alarms were refreshed.
                new ExpiredAlarmEvent().post();
            }
        }
    }

}
