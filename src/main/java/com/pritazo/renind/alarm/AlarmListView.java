/*
 * Contract for a screen that lists alarms, shows or hides a loading state, and exposes its
 * fragment and host activity.
 */
package com.pritazo.renind.alarm;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.pritazo.renind.alarm.bean.Alarm;

import java.util.List;

public interface AlarmListView {

    public void showAlarms(List<Alarm> alarms);

    public void showLoading();

    public void hideLoading();

    public Fragment getFragment();

    public Activity getListActivity();

}
