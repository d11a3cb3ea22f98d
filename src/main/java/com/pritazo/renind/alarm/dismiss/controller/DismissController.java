/*
 * Runs one ringing alarm from the moment its screen opens until it is snoozed or dismissed. start
 * reads the Alarm and a preview flag from the Intent, builds the players, the screen-off snoozer
 * and the key handler, then starts sound or vibration by sound type along with a 3-second ticker.
 * Screen-off, key and timeout routes all lead to snoozeAlarm or dismissAlarm, which end in
 * finishDismiss; that sets the shared dismissed flag, closes the host and releases each resource.
 * Scheduling goes through the core service, so startAlarmService should run before start for
 * completeAlarm and snoozeAlarm to act.
 */
package com.pritazo.renind.alarm.dismiss.controller;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.DismissView;
import com.pritazo.renind.alarm.dismiss.event.FinishDismissEvent;
import com.pritazo.renind.alarm.dismiss.playback.AlarmPlayer;
import com.pritazo.renind.alarm.dismiss.playback.HeadsetDetector;
import com.pritazo.renind.alarm.dismiss.playback.KeyDismisser;
import com.pritazo.renind.alarm.dismiss.playback.RingtonePlayer;
import com.pritazo.renind.alarm.dismiss.playback.ScreenOffSnoozer;
import com.pritazo.renind.alarm.dismiss.playback.VibrationController;
import com.pritazo.renind.alarm.dismiss.playback.VolumeFader;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.alarm.parcel.PeriodicTimer;
import com.pritazo.renind.alarm.presenter.KeepServiceStarter;
import com.pritazo.renind.alarm.schedule.AlarmRepository;
import com.pritazo.renind.core.service.reminder.CoreServiceClient;
import com.pritazo.renind.helper.NotificationUtil;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.result.ResultActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Deals system and components to play alarm, including sound, vibration,
 * volume adjust, complete or snooze alarm. etc.
 */
public class DismissController {

    private DismissView host;
    private Alarm alarm;
    private CoreServiceClient alarmService;
    private VibrationController vibrator;
    private VolumeFader volumeController;
    private AlarmPlayer alarmPlayer;
    private RingtonePlayer ringtonePlayer;
    private PeriodicTimer ticker;
    private ScreenOffSnoozer screenOffSnoozer;
    private KeyDismisser keyHandler;
    /**
     * When true, completeAlarm is never posted, snoozing just closes the screen, and
     * finishWithResult skips the result screen.
     */
    private boolean preview;
    /**
     * Read by relaunchUnlessDismissed on every tick; once true, the host is no longer relaunched.
     */
    private boolean dismissed;
    /**
     * Taken in the constructor, not in start, so the 90-second timeout in checkTimeout counts from
     * when the controller is built.
     */
    private long startTime;

    /**
     * Each fade step is pushed to both players; the null checks cover players that
     * releaseResources has already cleared.
     */
    private VolumeFader.VolumeFadeListener volumeListener = new VolumeFader.VolumeFadeListener() {
        @Override
        public void onVolumeStep(float volume) {
            if (alarmPlayer != null) {
                alarmPlayer.setVolume(volume);
            }
            if (ringtonePlayer != null) {
                ringtonePlayer.setVolume(volume);
            }
        }
    };

    private PeriodicTimer.TickListener tickListener = new PeriodicTimer.TickListener() {
        @Override
        public void onTick() {
            // Timer callbacks are moved onto the activity's UI thread so that the view refresh,
            // the relaunch and any dismiss or snooze all run there.
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.refreshTime();
                    relaunchUnlessDismissed();
                    checkTimeout();
                }
            });
        }
    };

    private AlarmPlayer.AlarmPlayerListener alarmPlayerListener = new AlarmPlayer.AlarmPlayerListener() {
        @Override
        public void onStarted() {
        }

        // Restarting on completion makes the built-in ringtone loop until the alarm is snoozed or
        // dismissed.
        @Override
        public void onCompleted() {
            if (alarmPlayer != null) {
                alarmPlayer.restart();
            }
        }

        // A playback error falls back to vibration, but only when no headset is connected.
        @Override
        public void onError(int what) {
            vibrateIfNoHeadset();
        }
    };

    private RingtonePlayer.RingtonePlayerListener ringtoneListener = new RingtonePlayer.RingtonePlayerListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // Loops the sound file in the same way that alarmPlayer loops the built-in ringtone.
            if (ringtonePlayer != null) {
                ringtonePlayer.restart();
            }
        }

        @Override
        public void onError(int what) {
            vibrateIfNoHeadset();
        }
    };

    /**
     * Whether turning the screen off snoozes or dismisses is decided inside ScreenOffSnoozer; both
     * routes lead to the same private handlers.
     */
    private ScreenOffSnoozer.ScreenOffListener screenOffListener = new ScreenOffSnoozer.ScreenOffListener() {
        @Override
        public void onSnooze() {
            snoozeAlarm();
        }

        @Override
        public void onDismiss() {
            dismissAlarm();
        }
    };

    /**
     * Key presses reach these handlers only through onKeyDown, which forwards to keyHandler.
     */
    private KeyDismisser.KeyDismissListener keyListener = new KeyDismisser.KeyDismissListener() {
        @Override
        public void onSnooze() {
            snoozeAlarm();
        }

        @Override
        public void onDismiss() {
            dismissAlarm();
        }
    };

    /**
     * Create a controller.
     *
     * @param dismissView must implements needed DismissView*'s .
     */
    public DismissController(DismissView dismissView) {
        this.host = dismissView;
        vibrator = new VibrationController();
        volumeController = new VolumeFader();
        volumeController.setListener(volumeListener);
        // The first tick comes after 3 s and then every 3 s, so the 90 s timeout fires on the
        // first tick at or past 90 s, about the 30th.
        ticker = new PeriodicTimer(3L, 3L, TimeUnit.SECONDS);
        ticker.setListener(tickListener);
        preview = false;
        dismissed = false;
        startTime = System.currentTimeMillis();
    }

    /**
     * Bind the core service.
     */
    public void startAlarmService() {
        this.alarmService = new CoreServiceClient();
        this.alarmService.bindCoreService();
    }

    /**
     * Start the controller with arguments.
     */
    public void start(Intent intent) {
        // A missing Intent or alarm closes the screen at once; the RuntimeException is logged only
        // to record where it happened.
        if (intent == null) {
            finishDismiss();
            ErrorLogger.log(new RuntimeException());
            return;
        }
        alarm = intent.getParcelableExtra("ALARM");
        if (alarm == null) {
            finishDismiss();
            ErrorLogger.log(new RuntimeException());
            return;
        }
        preview = intent.getBooleanExtra("PREVIEW", false);
        // Both players are built whatever the sound type, so releaseResources can stop them
        // without checking the type; each starts at volume 0 so the fade ramps up from silence.
        alarmPlayer = new AlarmPlayer(AlarmUtils.ringtoneRes(alarm.getRingtoneType()));
        alarmPlayer.setVolume(0.0f);
        alarmPlayer.setListener(alarmPlayerListener);
        ringtonePlayer = new RingtonePlayer(alarm.getSoundPath());
        ringtonePlayer.setVolume(0.0f);
        ringtonePlayer.setListener(ringtoneListener);
        screenOffSnoozer = new ScreenOffSnoozer(alarm);
        screenOffSnoozer.setListener(screenOffListener);
        screenOffSnoozer.register();
        keyHandler = new KeyDismisser(alarm);
        keyHandler.setListener(keyListener);
        ScreenUtil.wakeScreen();
        // A negative stored volume means no choice was made, so it becomes 75 for the built-in
        // ringtone and 45 for a sound file.
        int targetVolume = alarm.getVolume();
        switch (alarm.getSoundType()) {
            case 0:
                if (targetVolume < 0) {
                    targetVolume = 75;
                }
                volumeController.fadeTo(targetVolume);
                try {
                    alarmPlayer.play();
                    // Volume is set back to 0 after play so the sound starts silent and rises only
                    // through volumeListener's fade steps.
                    alarmPlayer.setVolume(0.0f);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                // With a headset connected the device also vibrates; without one, vibration is
                // used only as a fallback when playback fails.
                vibrateIfHeadsetConnected();
                break;
            case 2:
                if (targetVolume < 0) {
                    targetVolume = 45;
                }
                volumeController.fadeTo(targetVolume);
                // An empty path or a file that does not exist skips playback and goes straight to
                // the vibration fallback.
                if (TextUtils.isEmpty(alarm.getSoundPath())) {
                    vibrateIfNoHeadset();
                } else if (new File(alarm.getSoundPath()).exists()) {
                    try {
                        ringtonePlayer.play();
                        ringtonePlayer.setVolume(0.0f);
                    } catch (Exception e) {
                        vibrateIfNoHeadset();
                        ErrorLogger.log(e);
                    }
                } else {
                    vibrateIfNoHeadset();
                }
                vibrateIfHeadsetConnected();
                break;
            // Sound type 1 only vibrates; any sound type other than 0, 1 or 2 neither plays nor
            // vibrates.
            case 1:
                vibrator.startVibration();
                break;
        }
        ticker.start();
        markFirstRunDone();
        NotificationUtil.cancelDefaultNotification();
        // Runs one second later on the current thread's looper; completeAlarm acts only if the
        // core service is bound by then.
        if (!preview) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeAlarm();
                }
            }, 1000L);
        }
    }

    private void vibrateIfHeadsetConnected() {
        if (HeadsetDetector.isHeadsetConnected() && vibrator != null) {
            vibrator.startVibration();
        }
    }

    private void vibrateIfNoHeadset() {
        if (!HeadsetDetector.isHeadsetConnected() && vibrator != null) {
            vibrator.startVibration();
        }
    }

    /**
     * Mark that an alarm has rung at least once.
     */
    private void markFirstRunDone() {
        // Records, in app preferences, that an alarm has rung at least once.
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getInstance());
        // The stored flag is written only on its first false-to-true change.
        if (!preferences.firstAlarmPreference().get()) {
            preferences.firstAlarmPreference().put(true);
        }
    }

    /**
     * Complete or disable the alarm for the next go or all times.
     */
    public void completeAlarm() {
        // A repeating alarm is updated in the repository and scheduled again; a one-off alarm is
        // disabled and cancelled. In both cases the service call happens only when the repository
        // reports success and the service is bound.
        if (alarm.isRepeat()) {
            try {
                if (alarmService != null && alarmService.isBound()) {
                    boolean result = new AlarmRepository().update(alarm);
                    if (result) {
                        alarmService.scheduleAlarm(alarm);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else {
            try {
                if (alarmService != null && alarmService.isBound()) {
                    boolean result = new AlarmRepository().disable(alarm);
                    if (result) {
                        alarmService.cancelAlarm(alarm);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        // Runs on every call, even when the service was unbound and nothing was saved.
        new KeepServiceStarter().startKeepTask();
    }

    /**
     * Finish the dismiss progress and release resources.
     */
    public void finishDismiss() {
        // Set before anything else so a pending tick's relaunchUnlessDismissed stops relaunching
        // the host.
        dismissed = true;
        // The host is closed before resources are released, so a later tick sees dismissed already
        // true.
        host.finishDismiss();
        releaseResources();
    }

    /**
     * Wake the screen and vibrate again if the alarm can be snoozed.
     */
    public void playSnoozeWarning() {
        // A snoozeBy of 0 means no snooze, so no warning is given; only vibration-only alarms
        // (sound type 1) vibrate again.
        if (alarm.getSnoozeBy() != 0) {
            ScreenUtil.wakeScreen();
            if (1 == alarm.getSoundType() && vibrator != null) {
                vibrator.startVibration();
            }
        }
    }

    /**
     * Handle key event from activity to perform snooze or dismiss.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyHandler is null until start succeeds, so key events before then return false and stay
        // unhandled here.
        if (keyHandler != null) {
            return keyHandler.onKey(keyCode, event);
        }
        return false;
    }

    /**
     * The event is always posted; in preview the snooze counter is not reset and no result screen
     * opens.
     */
    public void finishWithResult() {
        new FinishDismissEvent().post();

        if (!preview) {
            if (getAlarm().isRepeat()) {
                AlarmUtils.toastOpened(getAlarm());
            }
            AlarmUtils.resetSnoozeTimes(getAlarm().getId());
            ResultActivity.start(host.getActivity());
        }
    }

    public void relaunchUnlessDismissed() {
        if (!dismissed) {
            try {
                // Relaunch failures are logged, not rethrown, so the tick handler still goes on to
                // checkTimeout.
                host.relaunch();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Each resource is nulled after it is stopped, so a second call does nothing; the fader
     * restores the volume it changed.
     */
    public void releaseResources() {
        if (alarmService != null) {
            alarmService.unbindCoreService();
            alarmService = null;
        }
        if (vibrator != null) {
            vibrator.stopVibration();
            vibrator = null;
        }
        if (ticker != null) {
            ticker.stop();
            ticker = null;
        }
        if (alarmPlayer != null) {
            alarmPlayer.stop();
            alarmPlayer = null;
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer = null;
        }
        if (volumeController != null) {
            volumeController.restoreVolume();
            volumeController = null;
        }
        if (screenOffSnoozer != null) {
            screenOffSnoozer.unregister();
            screenOffSnoozer = null;
        }
    }

    public Alarm getAlarm() {
        return alarm;
    }

    /**
     * Example: snoozeTimes 3 with a stored count of 1 increments the count to 2 and snoozes; a
     * stored count of 3, or a snoozeTimes of 0, dismisses. The result screen opens in every
     * timeout branch, including preview.
     */
    private void checkTimeout() {
        long diff = System.currentTimeMillis() - startTime;
        if (diff >= 90000L) {
            if (alarm.getSnoozeTimes() == 0) {
                dismissAlarm();
            } else if (AlarmUtils.getSnoozeTimes(alarm.getId()) < alarm.getSnoozeTimes()) {
                AlarmUtils.incrementSnoozeTimes(alarm.getId());
                snoozeAlarm();
            } else {
                dismissAlarm();
            }
            ResultActivity.start(host.getActivity());
        }
    }

    private void snoozeAlarm() {
        // A preview never touches the schedule; it just closes.
        if (preview) {
            finishDismiss();
            return;
        }
        try {
            // When the service is not bound, nothing here runs and the screen stays open.
            if (alarmService != null && alarmService.isBound()) {
                alarmService.snoozeAlarm(alarm);
                AlarmUtils.notifyNextAlarm(alarm);
                finishDismiss();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void dismissAlarm() {
        if (!preview) {
            completeAlarm();
        }
        // The stored snooze count is reset on every dismissal, preview included, so the next ring
        // starts counting from zero.
        AlarmUtils.resetSnoozeTimes(alarm.getId());
        finishDismiss();
    }

}
