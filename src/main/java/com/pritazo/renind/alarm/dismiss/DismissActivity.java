/*
 * Base screen for dismissing a ringing alarm: it shows over the lock screen, keeps the screen on,
 * and hands its behaviour to a DismissController while serving as that controller's view. onCreate
 * sets up the window, creates the controller, starts the alarm service, registers for EventBus
 * events and starts the controller with the launch intent, in that order. Subclasses add their
 * layout only after super.onCreate returns. EventBus events close the screen or trigger a snooze
 * warning when the screen goes off, and onStop asks the controller to relaunch the screen.
 */
package com.pritazo.renind.alarm.dismiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.event.FinishDismissEvent;
import com.pritazo.renind.alarm.dismiss.event.ScreenOffEvent;
import com.pritazo.renind.alarm.dismiss.controller.DismissController;
import com.pritazo.renind.base.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DismissActivity is the user activity to dismiss an alarm.
 */
public abstract class DismissActivity extends Activity implements DismissView {
    protected DismissController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdManager.getInstance().disableShowAd();
        super.onCreate(savedInstanceState);
        setupWindow();
        createPresenter();
        startPresenter();
    }

    private void setupWindow() {
        // Show over the lock screen, full screen, and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void createPresenter() {
        presenter = new DismissController(this);
        presenter.startAlarmService();
    }

    private void startPresenter() {
        EventBusHelper.register(this);
        // Registration comes before start, so events posted while the controller starts can
        // already reach this activity.
        presenter.start(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so whether a key is consumed depends entirely on the
        // controller's return value.
        return presenter.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every onStop, including one caused by leaving the screen, calls relaunchUnlessDismissed.
        presenter.relaunchUnlessDismissed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in startPresenter, so events stop reaching
        // this screen before the controller releases its resources.
        EventBusHelper.unregister(this);
        presenter.releaseResources();
    }

    /**
     * Any FinishDismissEvent closes this screen, including the one DismissLauncher posts
     * before it opens another dismiss screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDismissEvent(FinishDismissEvent event) {
        presenter.finishDismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOffEvent(ScreenOffEvent event) {
        presenter.playSnoozeWarning();
    }

    @Override
    public void finishDismiss() {
        this.finish();
    }

    @Override
    public void relaunch() {
        // getClass reopens the same concrete dismiss screen. FLAG_ACTIVITY_NEW_TASK is needed
        // because the start comes from the application context, not an activity.
        Intent intent = new Intent(AlarmClockApplication.getContext(), this.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmClockApplication.getContext().startActivity(intent);
    }

    /**
     * Together with getAlarm, this gives subclasses the dismiss() and getAlarm() their view
     * interfaces require.
     */
    public void dismiss() {
        presenter.finishWithResult();
    }

    public Alarm getAlarm() {
        return presenter.getAlarm();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
