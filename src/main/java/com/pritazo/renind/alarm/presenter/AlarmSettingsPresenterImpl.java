/*
 * Holds the alarm settings screen's state in plain fields, pushes every change to the
 * AlarmSettingsView, and turns those fields back into an Alarm when Done is pressed. setAlarm
 * seeds the fields from an existing alarm, or leaves the defaults for a new one. onViewClick
 * routes taps either to day toggles or to dialogs, and the dialog listeners write their results
 * into the fields. saveOrUpdate then picks the create or update task by whether an alarm was
 * bound. Both tasks share one CoreServiceClient that start() binds and stop() unbinds, and music
 * picks arrive through onActivityResult with request code 10001.
 */
package com.pritazo.renind.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmSettingsView;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.pritazo.renind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.pritazo.renind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.pritazo.renind.alarm.task.AlarmSaveTask;
import com.pritazo.renind.alarm.task.AlarmToggleTask;
import com.pritazo.renind.alarm.holder.AlarmSettingsSuccessEvent;
import com.pritazo.renind.alarm.holder.AlarmSettingsChangeEvent;
import com.pritazo.renind.alarm.view.AlarmNameDialog;
import com.pritazo.renind.alarm.view.DismissAlarmByDialog;
import com.pritazo.renind.alarm.view.RingtoneTypeDialog;
import com.pritazo.renind.alarm.view.SnoozeAlarmByDialog;
import com.pritazo.renind.alarm.view.SnoozeDurationDialog;
import com.pritazo.renind.alarm.view.SnoozeTimesDialog;
import com.pritazo.renind.alarm.view.SoundTypeDialog;
import com.pritazo.renind.alarm.view.VolumeDialog;
import com.pritazo.renind.analytics.AddAlarmAnalytics;
import com.pritazo.renind.base.async.AsyncTaskBase.TaskCallback;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.music.MusicCategoryActivity;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.permission.AutoStartActivity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Presenter class which controls the alarm settings screen logic
 */
public class AlarmSettingsPresenterImpl {

    /**
     * buildAlarm() reads only the fields below plus the hour and minute from the view. Every
     * dialog must therefore store its choice in a field; updating the view alone would be lost on
     * save.
     */
    private AlarmSettingsView view;

    /**
     * One client is given to both tasks in the constructor; it is bound only between start() and
     * stop().
     */
    private CoreServiceClient alarmService;

    /**
     * Each task is built once in the constructor with its own callback; createAlarm and
     * updateAlarm run these same instances.
     */
    private AlarmSaveTask createTask;
    private AlarmToggleTask updateTask;

    /**
     * Set only in bindAlarm and never cleared; saveOrUpdate branches on it and updateAlarm copies
     * its id.
     */
    private Alarm alarm;

    /**
     * Day label colours, resolved once from resources in the constructor: selectedColor for a
     * chosen day, normalColor otherwise.
     */
    private int selectedColor;
    private int normalColor;

    /**
     * One flag per weekday. Toggles and bindAlarm always set a flag and its day's style together,
     * and buildAlarm turns the true flags into Calendar day constants.
     */
    private boolean sundaySelected;
    private boolean mondaySelected;
    private boolean tuesdaySelected;
    private boolean wednesdaySelected;
    private boolean thursdaySelected;
    private boolean fridaySelected;
    private boolean saturdaySelected;

    private String alarmName;

    /**
     * The switches in this class treat 0 as ringtone, 2 as music from the device, and 1 as a type
     * with no name or volume row.
     */
    private int soundType;
    /**
     * This holds the type picked in the sound type dialog, or the committed type again when the
     * sound row reopens its picker. It becomes soundType only once the ringtone dialog confirms or
     * the music picker returns a song. Cancelling either one keeps the previous type.
     */
    private int pendingSoundType;
    /**
     * Only a music pick or a bound alarm sets these two; choosing a ringtone leaves them as they
     * were, so they are still saved with the alarm.
     */
    private String soundPath;
    private String soundName;
    private int ringtoneType;
    private int volume;

    private int snoozeTimes;
    private int snoozeDuration;
    private int snoozeBy;

    /**
     * Also selects which activity onPreviewClicked starts.
     */
    private int dismissBy;

    /**
     * onStart shows progress; onResult hands the Boolean to the view and then offers auto start;
     * onFailure reports failure and offers nothing.
     */
    private TaskCallback createCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
            view.showProgress();
        }

        @Override
        public void onResult(Boolean result) {
            // finish activity
            view.finishOnSaved(result);
            // After the saved alarm is reported, the auto start screen is offered through the host
            // activity.
            AutoStartActivity.startIfEnabled(view.getHostActivity());
        }

        @Override
        public void onFailure() {
            // finish activity
            view.finishOnSaveFailed();
        }
    };

    /**
     * Same shape as createCallback, but it reports through the view's update methods.
     */
    private TaskCallback updateCallback = new TaskCallback<Boolean>() {
        @Override
        public void onStart() {
            // show progress dialog
            view.showProgress();
        }

        @Override
        public void onResult(Boolean result) {
            // finish activity
            view.finishOnUpdated(result);
            AutoStartActivity.startIfEnabled(view.getHostActivity());
        }

        @Override
        public void onFailure() {
            // finish activity
            view.finishOnUpdateFailed();
        }
    };

    /**
     * The view's host activity must already be available, because both colours are resolved
     * against it here.
     */
    public AlarmSettingsPresenterImpl(AlarmSettingsView alarmView) {
        view = alarmView;

        // initialize core service client
        alarmService = new CoreServiceClient();

        // initialize alarm creator
        createTask = new AlarmSaveTask(alarmService);
        createTask.setCallback(createCallback);

        // initialize alarm updater
        updateTask = new AlarmToggleTask(alarmService);
        updateTask.setCallback(updateCallback);

        // initialize colors
        selectedColor = ContextCompat.getColor(alarmView.getHostActivity(), R.color.white_color);
        normalColor = ContextCompat.getColor(alarmView.getHostActivity(), R.color.white_translucent_color);

        // initialize fields
        alarmName = "";
        // These defaults apply to a new alarm. bindAlarm() overwrites them when an existing alarm
        // is given.
        soundType = 0;
        soundPath = "";
        soundName = "";
        // For example, a new alarm saved unchanged has ringtone type 2 at volume 75, 0 snooze
        // repeats with duration 2 hidden, snooze-by 0, and dismiss-by 0, which the preview maps to
        // slide.
        ringtoneType = 2;
        volume = 75;
        snoozeTimes = 0;
        snoozeDuration = 2;
        snoozeBy = 0;
        dismissBy = 0;
        // Starting equal to soundType means a commit before any type pick keeps the default type.
        pendingSoundType = soundType;
    }

    public void start(){
        alarmService.bindCoreService();
    }

    public void setAlarm(Alarm alarm){
        // The default ringtone and volume are shown first. A null alarm leaves this.alarm null, so
        // Done creates a new alarm instead of updating one.
        view.setRingtoneName(ringtoneType);
        view.setVolume(volume);
        if (alarm == null){
            return;
        }
        bindAlarm(alarm);
    }

    /**
     * Copies every saved setting into the fields and refreshes each row. The fields, not the view,
     * are what buildAlarm reads back later.
     */
    private void bindAlarm(Alarm alarm) {
        // store reference
        this.alarm = alarm;

        // show time
        if (alarm.getDate() != null){
            // An alarm with no date shows the current hour and minute instead.
            int hour = alarm.getDate().getHour();
            view.setHour(hour);
            int minute = alarm.getDate().getMinute();
            view.setMinute(minute);
        } else {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            view.setHour(hour);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            view.setMinute(minute);
        }

        // show repeat weeks
        ArrayList<Integer> weeks = alarm.getWeeks();
        // With null or empty weeks, the day flags keep their values (false on a first bind) and
        // the day styles are not touched.
        if (weeks != null && !weeks.isEmpty()){
            // sunday
            if (weeks.contains(Calendar.SUNDAY)){
                // Every day is set explicitly in both branches, so when weeks is non-empty no flag
                // left from an earlier bind survives.
                sundaySelected = true;
                view.setSundayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                sundaySelected = false;
                view.setSundayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // monday
            if (weeks.contains(Calendar.MONDAY)){
                mondaySelected = true;
                view.setMondayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                mondaySelected = false;
                view.setMondayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // tuesday
            if (weeks.contains(Calendar.TUESDAY)){
                tuesdaySelected = true;
                view.setTuesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                tuesdaySelected = false;
                view.setTuesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // wednesday
            if (weeks.contains(Calendar.WEDNESDAY)){
                wednesdaySelected = true;
                view.setWednesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                wednesdaySelected = false;
                view.setWednesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // thursday
            if (weeks.contains(Calendar.THURSDAY)){
                thursdaySelected = true;
                view.setThursdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                thursdaySelected = false;
                view.setThursdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // friday
            if (weeks.contains(Calendar.FRIDAY)){
                fridaySelected = true;
                view.setFridayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                fridaySelected = false;
                view.setFridayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }

            // saturday
            if (weeks.contains(Calendar.SATURDAY)){
                saturdaySelected = true;
                view.setSaturdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                saturdaySelected = false;
                view.setSaturdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
        }

        // show name
        alarmName = alarm.getName();
        // An empty name shows the placeholder text, but alarmName stays empty and is saved that
        // way.
        if (!TextUtils.isEmpty(alarmName)){
            view.setName(alarmName);
        } else {
            view.setName(AlarmClockApplication.getContext().getString(R.string.alarm_settings_alarm_name_description));
        }

        // show sound type
        soundType = alarm.getSoundType();
        view.setSoundType(soundType);

        // load sound path
        soundPath = alarm.getSoundPath();

        // load sound name
        soundName = alarm.getSoundName();

        // load ringtone type
        ringtoneType = alarm.getRingtoneType();

        // show volume
        volume = alarm.getVolume();

        // A negative stored volume is replaced with a default for the type: 75 for a ringtone and
        // 45 for music. Type 1 hides the volume row and keeps the stored value. For example,
        // ringtone with -1 gives 75.
        switch (soundType){
            case 0:
                // show ringtone name
                view.setSoundTypeNameVisibility(View.VISIBLE);
                view.setRingtoneName(ringtoneType);
                if (volume < 0)
                    volume = 75;
                showVolumeControls();
                break;
            case 1:
                // hide unused data
                view.setSoundTypeNameVisibility(View.GONE);
                hideVolumeControls();
                break;
            case 2:
                // show music name
                view.setSoundTypeNameVisibility(View.VISIBLE);
                view.setMusicName(soundName);
                if (volume < 0)
                    volume = 45;
                showVolumeControls();
                break;
        }

        // show snooze times
        snoozeTimes = alarm.getSnoozeTimes();
        view.setSnoozeTimes(snoozeTimes);
        // The duration row is hidden when snooze times is 0, but snoozeDuration is still loaded
        // and saved.
        if (snoozeTimes == 0){
            view.setSnoozeDurationVisibility(View.GONE);
        } else {
            view.setSnoozeDurationVisibility(View.VISIBLE);
        }

        // show snooze duration
        snoozeDuration = alarm.getSnoozeDuration();
        view.setSnoozeDuration(snoozeDuration);

        // show snooze by
        snoozeBy = alarm.getSnoozeBy();
        view.setSnoozeAlarmBy(snoozeBy);

        // show dismiss by
        dismissBy = alarm.getDismissBy();
        view.setDismissAlarmBy(dismissBy);
    }

    /**
     * Makes the row visible and shows the current field, so callers assign volume before calling
     * it.
     */
    private void showVolumeControls() {
        view.setVolumeVisibility(View.VISIBLE);
        view.setVolume(volume);
    }

    private void hideVolumeControls(){
        view.setVolumeVisibility(View.GONE);
        // The volume is still pushed to the view while hidden, so the row is current when it is
        // shown again.
        view.setVolume(volume);
    }

    public void stop(){
        alarmService.unbindCoreService();
    }

    /**
     * Nothing here waits for the callback: the success event and the analytics log follow
     * execute() directly, whatever the task later reports.
     */
    public void createAlarm() {
        // The alarm built here has no id set. Only updateAlarm() copies an existing id.
        Alarm alarm = buildAlarm();
        // Both create and update mark the alarm opened before handing it to a task, since
        // buildAlarm never sets that flag.
        alarm.setOpened(true);
        createTask.execute(alarm);
        new AlarmSettingsSuccessEvent(alarm).post();
        AddAlarmAnalytics.logAddAlarm(alarm);
    }

    /**
     * Builds a fresh Alarm from the two time wheels plus the fields and never reads this.alarm, so
     * callers must add the id and the opened flag themselves.
     */
    private Alarm buildAlarm() {
        Alarm newAlarm = new Alarm();

        // read time and store them
        int hour = view.getHour();
        int minute = view.getMinute();
        newAlarm.setDate(new com.pritazo.renind.core.bean.Date(hour, minute));

        // read selected weeks
        ArrayList<Integer> weeks = new ArrayList<>();
        // Days are added in Sunday-to-Saturday order whatever order they were clicked in, and each
        // day appears at most once.
        if (sundaySelected){
            weeks.add(Calendar.SUNDAY);
        }
        if (mondaySelected){
            weeks.add(Calendar.MONDAY);
        }
        if (tuesdaySelected){
            weeks.add(Calendar.TUESDAY);
        }
        if (wednesdaySelected){
            weeks.add(Calendar.WEDNESDAY);
        }
        if (thursdaySelected){
            weeks.add(Calendar.THURSDAY);
        }
        if (fridaySelected){
            weeks.add(Calendar.FRIDAY);
        }
        if (saturdaySelected){
            weeks.add(Calendar.SATURDAY);
        }
        newAlarm.setWeeks(weeks);

        // store name
        newAlarm.setName(alarmName);

        // store sound data
        newAlarm.setSoundType(soundType);
        newAlarm.setSoundPath(soundPath);
        newAlarm.setSoundName(soundName);
        newAlarm.setRingtoneType(ringtoneType);
        newAlarm.setVolume(volume);

        // store snooze data
        newAlarm.setSnoozeTimes(snoozeTimes);
        newAlarm.setSnoozeDuration(snoozeDuration);
        newAlarm.setSnoozeBy(snoozeBy);

        // store dismiss by
        newAlarm.setDismissBy(dismissBy);

        return newAlarm;
    }

    public void updateAlarm() {
        Alarm alarm = buildAlarm();
        // This needs a non-null alarm from setAlarm(). The copied id makes the update replace that
        // alarm instead of adding one.
        alarm.setId(this.alarm.getId());
        alarm.setOpened(true);
        // As in createAlarm, the event and the log follow at once. Edits are logged through the
        // same logAddAlarm call as new alarms.
        updateTask.execute(alarm);
        new AlarmSettingsSuccessEvent(alarm).post();
        AddAlarmAnalytics.logAddAlarm(alarm);
    }

    /* Click listeners part */
    public void onViewClick(int viewId) {
        // Every click except back posts a settings change event before it is handled, including
        // clicks that match no case.
        if (viewId != R.id.back_view){
            new AlarmSettingsChangeEvent().post();
        }
        switch (viewId){
            case R.id.back_view:{
                closeScreen();
                break;
            }
            case R.id.preview_view:{
                onPreviewClicked();
                break;
            }
            // Done creates or updates depending on whether an alarm was bound; see saveOrUpdate.
            case R.id.done_view:{
                saveOrUpdate();
                break;
            }
            case R.id.sunday_view:{
                toggleSunday();
                break;
            }
            case R.id.monday_view:{
                toggleMonday();
                break;
            }
            case R.id.tuesday_view:{
                toggleTuesday();
                break;
            }
            case R.id.wednesday_view:{
                toggleWednesday();
                break;
            }
            case R.id.thursday_view:{
                toggleThursday();
                break;
            }
            case R.id.friday_view:{
                toggleFriday();
                break;
            }
            case R.id.saturday_view:{
                toggleSaturday();
                break;
            }
            case R.id.name_layout:{
                showNameDialog();
                break;
            }
            case R.id.sound_type_layout:{
                showSoundTypeDialog();
                break;
            }
            case R.id.sound_type_name_layout:{
                showSoundSelection();
                break;
            }
            case R.id.volume_layout:{
                showVolumeDialog();
                break;
            }
            case R.id.snooze_times_layout:{
                showSnoozeTimesDialog();
                break;
            }
            case R.id.snooze_duration_layout:{
                showSnoozeDurationDialog();
                break;
            }
            case R.id.snooze_alarm_by_layout:{
                showSnoozeByDialog();
                break;
            }
            case R.id.dismiss_alarm_by_layout:{
                showDismissByDialog();
                break;
            }
            default:{
                break;
            }
        }
    }

    private void closeScreen() {
        view.goBack();
    }

    /**
     * The preview is built from the current unsaved state, so edits made on screen show in the
     * preview before Done is pressed.
     */
    private void onPreviewClicked() {
        // preview alarm with specified dismissal type
        Alarm alarm = buildAlarm();
        // The preview follows the current dismiss choice: 0 is slide, 1 is shake, 2 is math. Any
        // other value starts no preview.
        switch (dismissBy){
            case 0:
                SlideOnScreenDismissActivity.startPreview(AlarmClockApplication.getContext(), alarm);
                break;
            case 1:
                ShakingDeviceDismissActivity.startPreview(AlarmClockApplication.getContext(), alarm);
                break;
            case 2:
                SolveMathProblemsDismissActivity.startPreview(AlarmClockApplication.getContext(), alarm);
                break;
        }
    }

    /**
     * Each toggle flips its day's flag and restyles the day in the same step; the seven toggles
     * differ only in the day they touch.
     */
    private void toggleSunday() {
        if (sundaySelected){
            // deselect
            sundaySelected = false;
            view.setSundayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            sundaySelected = true;
            view.setSundayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleMonday() {
        if (mondaySelected){
            // deselect
            mondaySelected = false;
            view.setMondayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            mondaySelected = true;
            view.setMondayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleTuesday() {
        if (tuesdaySelected){
            // deselect
            tuesdaySelected = false;
            view.setTuesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            tuesdaySelected = true;
            view.setTuesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleWednesday() {
        if (wednesdaySelected){
            // deselect
            wednesdaySelected = false;
            view.setWednesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            wednesdaySelected = true;
            view.setWednesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleThursday() {
        if (thursdaySelected){
            // deselect
            thursdaySelected = false;
            view.setThursdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            thursdaySelected = true;
            view.setThursdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleFriday() {
        if (fridaySelected){
            // deselect
            fridaySelected = false;
            view.setFridayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            fridaySelected = true;
            view.setFridayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleSaturday() {
        if (saturdaySelected){
            // deselect
            saturdaySelected = false;
            view.setSaturdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            // select
            saturdaySelected = true;
            view.setSaturdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    /**
     * The dialog opens on the current name. Its listener stores whatever comes back, even empty,
     * and shows the placeholder for empty, the same rule bindAlarm uses.
     */
    private void showNameDialog() {
        AlarmNameDialog dialog = new AlarmNameDialog(view.getHostActivity(), alarmName, new AlarmNameDialog.NameChangedListener() {
            @Override
            public void onNameChanged(String alarmName) {
                // store name
                AlarmSettingsPresenterImpl.this.alarmName = alarmName;

                // show user the name changed
                if (!TextUtils.isEmpty(alarmName)){
                    view.setName(alarmName);
                } else {
                    view.setName(AlarmClockApplication.getContext().getString(R.string.alarm_settings_alarm_name_description));
                }
            }
        });
        dialog.show();
    }

    /**
     * The dialog opens on the committed soundType, never on a pending one.
     */
    private void showSoundTypeDialog() {
        SoundTypeDialog typeDialog = new SoundTypeDialog(view.getHostActivity(), soundType, new SoundTypeDialog.SoundTypeSelectedListener() {
            @Override
            public void onSoundTypeSelected(int type) {
                // Only the pending type is recorded here. Types 0 and 2 commit later, once a
                // ringtone or song is chosen.
                pendingSoundType = type;
                switch (type){
                    case 0: {
                        // show ringtone type selection
                        showRingtoneDialog();
                        break;
                    }
                    // Type 1 commits at once because it needs no follow-up pick; the volume value
                    // is kept and its row only hidden.
                    case 1:{
                        // no file name
                        soundType = type;
                        view.setSoundType(type);
                        view.setSoundTypeNameVisibility(View.GONE);

                        // no volume to adjust
                        hideVolumeControls();
                        break;
                    }
                    // For example, from a ringtone (0), choosing 2 and then backing out of the
                    // picker leaves soundType at 0 and the sound row unchanged.
                    case 2:{
                        // show music list from user's device
                        MusicCategoryActivity.start(view.getHostActivity(), 10001);
                        break;
                    }
                }
            }
        });
        typeDialog.show();
    }

    /**
     * Opens on the current ringtoneType. Confirming always resets volume to 75, so a music alarm
     * at 45 switched to a ringtone saves 75.
     */
    private void showRingtoneDialog() {
        RingtoneTypeDialog ringtoneDialog = new RingtoneTypeDialog(view.getHostActivity(), ringtoneType, new RingtoneTypeDialog.RingtoneTypeSelectedListener() {
            @Override
            public void onRingtoneTypeSelected(int ringtoneType) {
                AlarmSettingsPresenterImpl.this.ringtoneType = ringtoneType;
                // The chosen type is committed only now, with the ringtone. A pending type that
                // was never committed does not reach the saved alarm.
                soundType = pendingSoundType;

                // set ringtone
                view.setSoundType(soundType);
                view.setSoundTypeNameVisibility(View.VISIBLE);
                view.setRingtoneName(ringtoneType);

                // reset volume
                volume = 75;
                showVolumeControls();
            }
        });
        ringtoneDialog.show();
    }

    private void showSoundSelection() {
        // This reopens the picker for the committed type, so a pick commits that type again. Type
        // 1 has nothing to pick, and other values do nothing.
        pendingSoundType = soundType;
        switch (soundType){
            case 0:{
                // show ringtone list to user
                showRingtoneDialog();
                break;
            }
            case 2:{
                // show music list from user's device
                MusicCategoryActivity.start(view.getHostActivity(), 10001);
                break;
            }
            case 1:{
                // nothing to select
                break;
            }
        }
    }

    private void showVolumeDialog() {
        // The current sound type, ringtone and path are passed to the dialog along with the
        // volume.
        VolumeDialog volumeDialog = new VolumeDialog(view.getHostActivity(), volume, soundType, ringtoneType, soundPath, new VolumeDialog.VolumeChangedListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // store volume
                AlarmSettingsPresenterImpl.this.volume = volume;

                // show volume settings
                showVolumeControls();
            }
        });
        volumeDialog.show();
    }

    /**
     * Uses the same rule as bindAlarm: 0 repeats hides the duration row, but snoozeDuration keeps
     * its value for saving.
     */
    private void showSnoozeTimesDialog() {
        SnoozeTimesDialog timesDialog = new SnoozeTimesDialog(view.getHostActivity(), snoozeTimes, new SnoozeTimesDialog.TimesSelectedListener() {
            @Override
            public void onTimesSelected(int times) {
                snoozeTimes = times;

                // do not show snooze duration settings for 0 times
                if (times == 0){
                    view.setSnoozeDurationVisibility(View.GONE);
                } else {
                    view.setSnoozeDurationVisibility(View.VISIBLE);
                }

                // show snooze times in the drop down list
                view.setSnoozeTimes(times);
            }
        });
        timesDialog.show();
    }

    /**
     * This dialog and the two after it each open on the current value and store the new one in its
     * field before refreshing the row that buildAlarm relies on.
     */
    private void showSnoozeDurationDialog() {
        SnoozeDurationDialog durationDialog = new SnoozeDurationDialog(view.getHostActivity(), snoozeDuration, new SnoozeDurationDialog.DurationSelectedListener() {
            @Override
            public void onDurationSelected(int duration) {
                snoozeDuration = duration;

                // show snooze duration in the drop down list
                view.setSnoozeDuration(duration);
            }
        });
        durationDialog.show();
    }

    private void showSnoozeByDialog() {
        SnoozeAlarmByDialog snoozeByDialog = new SnoozeAlarmByDialog(view.getHostActivity(), snoozeBy, new SnoozeAlarmByDialog.SnoozeByListener() {
            @Override
            public void onSnoozeByChanged(int by) {
                snoozeBy = by;

                // show snooze by in the drop down list
                view.setSnoozeAlarmBy(by);

            }
        });
        snoozeByDialog.show();
    }

    private void showDismissByDialog() {
        DismissAlarmByDialog dismissByDialog = new DismissAlarmByDialog(view.getHostActivity(), dismissBy, new DismissAlarmByDialog.DismissByListener() {
            @Override
            public void onDismissByChanged(int by) {
                dismissBy = by;

                // show dismiss by in the drop down list
                view.setDismissAlarmBy(by);
            }
        });
        dismissByDialog.show();
    }

    /**
     * Because this.alarm is set only by bindAlarm, a screen opened with no alarm always creates,
     * and one opened with an alarm always updates that alarm.
     */
    private void saveOrUpdate() {
        if (alarm == null){
            createAlarm();
        } else {
            updateAlarm();
        }
    }
    /* Click listeners part */

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 10001 is handled. Cancelled or other results change
        // nothing.
        if (requestCode == 10001
                && Activity.RESULT_OK == resultCode){
            // The reply Intent is read without a null check, so a RESULT_OK reply for 10001 is
            // expected to carry one.
            Music selectedMusic = (Music) data.getSerializableExtra("SELECTED_MUSIC");
            // A missing song extra leaves the type, path and name unchanged.
            if (selectedMusic != null){
                // store selection
                soundType = pendingSoundType;
                soundPath = selectedMusic.getFilePath();
                soundName = selectedMusic.getName();

                // show music name
                view.setSoundType(soundType);
                view.setSoundTypeNameVisibility(View.VISIBLE);
                view.setMusicName(soundName);

                // set music volume
                volume = 45;
                showVolumeControls();
            }
        }
    }

}
