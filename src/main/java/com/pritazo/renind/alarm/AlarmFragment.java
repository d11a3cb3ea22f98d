/*
 * Shows the alarm list with an add button and an embedded weather fragment, passing user actions
 * to an AlarmListPresenter and receiving list updates back through the AlarmListView methods. The
 * presenter is created in onCreate, but the adapter only exists once onActivityCreated runs
 * setupListView, and startTicker is called after that so showAlarms has an adapter to fill.
 * Event-bus registration follows the view: registered in onCreateView and unregistered in
 * onDestroyView, so the two dialog events arrive only while the view exists. onDestroy stops the
 * presenter.
 */
package com.pritazo.renind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdAlarm;
import com.pritazo.renind.alarm.adapter.AlarmAdapter;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.holder.AlarmSettingsSuccessEvent;
import com.pritazo.renind.alarm.holder.ExpiredAlarmEvent;
import com.pritazo.renind.alarm.presenter.AlarmListPresenter;
import com.pritazo.renind.alarm.view.AlarmSettingsSuccessDialog;
import com.pritazo.renind.analytics.ExpiredAlarmAnalytics;
import com.pritazo.renind.base.eventbus.EventBusHelper;
import com.pritazo.renind.base.fragment.BaseFragment;
import com.pritazo.renind.permission.AutoStartActivity;
import com.pritazo.renind.view.CommonDialog;
import com.pritazo.renind.weather.WeatherFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main fragment with the list of alarms
 */
public class AlarmFragment extends BaseFragment implements AlarmListView {

    private ListView alarmListView;
    private ImageView addAlarmView;

    private AlarmAdapter alarmAdapter;
    private AlarmListPresenter presenter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Alarm alarm = alarmAdapter.getAlarm(position);
            // Skips rows that have no alarm, such as a null entry or an ad row.
            if (alarm != null && !(alarm instanceof AdAlarm)) {
                AlarmSettingsActivity.launchWithAlarm(getContext(), alarm);
            }
        }
    };

    /**
     * Returning true consumes the long press, so the row's click listener does not also open the
     * settings screen.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            alarmAdapter.expandItem(position);
            return true;
        }
    };

    /**
     * Switch, delete and copy actions from adapter rows are handed to the presenter unchanged.
     */
    private AlarmAdapter.OnAlarmActionListener adapterListener = new AlarmAdapter.OnAlarmActionListener() {
        @Override
        public void onAlarmSwitched(boolean isChecked, Alarm alarm) {
            presenter.switchAlarm(isChecked, alarm);
        }

        @Override
        public void onAlarmDelete(Alarm alarm) {
            presenter.deleteAlarm(alarm);
        }

        @Override
        public void onAlarmCopy(Alarm alarm) {
            presenter.copyAlarm(alarm);
        }
    };

    /**
     * Forwards only the clicked view's id; the presenter decides what that id means.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClicked(view.getId());
        }
    };

    @Override
    public Activity getListActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so presenter calls that reach the adapter are only valid
        // after setupListView has run.
        presenter = new AlarmListPresenter(this);
        presenter.startService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setupListView();
        loadAlarms();
    }

    /**
     * Must run before loadAlarms, because the adapter and its listener created here are what
     * showAlarms, showLoading and hideLoading use.
     */
    private void setupListView() {
        alarmListView = getView().findViewById(R.id.alarm_list_view);
        alarmListView.setOnItemClickListener(itemClickListener);
        alarmListView.setOnItemLongClickListener(itemLongClickListener);
        alarmAdapter = new AlarmAdapter(getContext());
        alarmAdapter.setListener(adapterListener);
        alarmListView.setAdapter(alarmAdapter);

        addAlarmView = getView().findViewById(R.id.add_alarm_view);
        addAlarmView.setOnClickListener(addClickListener);

        // Adds the weather fragment into weather_layout under a fixed tag each time the activity
        // is created.
        addFragment(R.id.weather_layout, WeatherFragment.newInstance(), "TAG_WEATHER_FRAGMENT");
    }

    private void loadAlarms() {
        presenter.startTicker();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions are checked on every resume, so returning from another screen rechecks them.
        presenter.checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showAlarms(List<Alarm> alarms) {
        alarmAdapter.setAlarms(alarms);
    }

    /**
     * showLoading empties the adapter and hideLoading only refreshes it, so the list stays blank
     * between the two unless showAlarms fills it.
     */
    @Override
    public void showLoading() {
        alarmAdapter.clearAlarms();
    }

    @Override
    public void hideLoading() {
        alarmAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread because it builds a dialog; the dialog's action opens
     * AutoStartActivity and logs the expired alarm.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasExpireAlarmEvent(ExpiredAlarmEvent event) {
        new CommonDialog(getContext())
                .setTitleText(getString(R.string.alarm_miss_title))
                .setMessageText(getString(R.string.alarm_miss_message))
                .setActionListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onAction(CommonDialog dialog) {
                        AutoStartActivity.launch(getActivity());
                        ExpiredAlarmAnalytics.logExpiredAlarm();
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsSuccessEvent(AlarmSettingsSuccessEvent event) {
        // A null event is ignored; otherwise a success dialog is shown for the event's alarm.
        if (event != null) {
            new AlarmSettingsSuccessDialog(getActivity(), event.getAlarm()).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so a recreated view registers once again
        // rather than twice.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in onCreate.
        presenter.stop();
    }

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

}
