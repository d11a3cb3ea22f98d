/*
 * Hosts the settings fragment for one alarm and routes leaving the screen through an
 * AlarmExitHandler. The handler reads the launch intent, setAlarm adds the settings fragment under
 * a tag that onActivityResult later looks up, and settings change events from the event bus go to
 * the handler. Back presses are passed to the handler instead of finishing, so the screen is
 * finished only through close().
 */
package com.pritazo.renind.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.holder.AlarmSettingsChangeEvent;
import com.pritazo.renind.alarm.presenter.AlarmExitHandler;
import com.pritazo.renind.base.activity.BaseFragmentActivity;
import com.pritazo.renind.base.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen hosting the settings of a single alarm
 */
public class AlarmSettingsActivity extends BaseFragmentActivity implements AlarmSettingsHost {


    private AlarmExitHandler presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        setupLayout();
        initPresenter();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_alarm_settings);
    }

    private void initPresenter() {
        // Registered before the handler reads the intent, and unregistered in onDestroy.
        EventBusHelper.register(this);
        presenter = new AlarmExitHandler(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public void setAlarm(Alarm alarm) {
        addFragment(R.id.alarm_settings_fragment_layout, AlarmSettingsFragment.newInstance(alarm), "TAG_ALARM_SETTINGS_FRAGMENT");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the settings fragment
        Fragment settingsFragment = getSupportFragmentManager().findFragmentByTag("TAG_ALARM_SETTINGS_FRAGMENT");
        // Depends on setAlarm having added the fragment under this same tag; the result is passed
        // on unchanged.
        settingsFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void close() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsChangeEvent(AlarmSettingsChangeEvent event) {
        presenter.markConfirmRequired(event);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never finishes the activity by itself.
        presenter.exitAlarm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Starts the screen with no alarm extra.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AlarmSettingsActivity.class));
    }

    public static void launchWithAlarm(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmSettingsActivity.class);
        // This putExtra compiles only because Alarm is Serializable or Parcelable; whatever reads
        // the alarm back must use the same ALARM key.
        intent.putExtra("ALARM", alarm);
        context.startActivity(intent);
    }

    @Override
    public Activity getPresenterActivity() {
        return this;
    }

}
