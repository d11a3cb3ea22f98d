/*
 * Hosts the alarm editing screen as a passive view: it inflates the layout, binds every widget,
 * and forwards each click's view id and each activity result to an AlarmSettingsPresenterImpl. The
 * presenter is built with this fragment as its AlarmSettingsView, and the setters and getters here
 * are how it writes to and reads from the widgets. The alarm being edited arrives in the fragment
 * arguments under the "ALARM" key written by newInstance. It is handed to the presenter only after
 * the views are bound. The presenter is started in onCreate and stopped in onDestroy, and every
 * save or update outcome ends by finishing the host activity.
 */
package com.pritazo.renind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.parcel.AlarmTimeValues;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.alarm.presenter.AlarmSettingsPresenterImpl;
import com.pritazo.renind.alarm.view.wheel.WheelUtils;
import com.pritazo.renind.alarm.view.wheel.WheelView;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.base.fragment.BaseFragment;

import java.util.Calendar;

public class AlarmSettingsFragment extends BaseFragment implements AlarmSettingsView {

    private WheelView hourPicker;
    private WheelView minutePicker;
    private ImageView backView;
    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private ImageView previewView;
    private ImageView doneView;
    private LinearLayout nameLayout;
    private TextView nameView;
    private LinearLayout soundTypeLayout;
    private TextView soundTypeView;
    private LinearLayout soundTypeNameLayout;
    private TextView soundTypeNameView;
    private TextView soundTypeNameValueView;
    private View soundTypeNameDividerView;
    private LinearLayout volumeLayout;
    private TextView volumeView;
    private View volumeDividerView;
    private LinearLayout snoozeTimesLayout;
    private TextView snoozeTimesView;
    private LinearLayout snoozeDurationLayout;
    private TextView snoozeDurationView;
    private View snoozeDurationDividerView;
    private LinearLayout snoozeAlarmByLayout;
    private TextView snoozeAlarmByView;
    private LinearLayout dismissAlarmByLayout;
    private TextView dismissAlarmByView;

    /**
     * Created in onCreate and used by the click listener, loadAlarm, onActivityResult and
     * onDestroy, so it is non-null for the whole life of the fragment after onCreate.
     */
    private AlarmSettingsPresenterImpl presenter;


    /**
     * Packs the alarm into the argument bundle so the system restores it when it re-creates the
     * fragment. loadAlarm reads it back under the same "ALARM" key, so the two keys must stay
     * identical.
     */
    public static AlarmSettingsFragment newInstance(Alarm alarm) {
        AlarmSettingsFragment settingsFragment = new AlarmSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ALARM", alarm);
        settingsFragment.setArguments(bundle);
        return settingsFragment;
    }



    /**
     * One listener is shared by every clickable widget bound in bindViews, and the presenter
     * branches on the view id. A new control therefore needs both this listener and a case for its
     * id in the presenter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view is inflated. A setter called during start would
        // dereference still-null widget fields, since they are only assigned in onActivityCreated.
        presenter = new AlarmSettingsPresenterImpl(this);
        presenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because getView() only returns the layout after
        // onCreateView has inflated it.
        initialize();
    }

    private void initialize() {
        // Binding comes first so that every widget field the setters use is assigned before the
        // presenter receives the alarm.
        bindViews();
        loadAlarm();
    }

    private void bindViews() {
        backView = getView().findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        previewView = getView().findViewById(R.id.preview_view);
        previewView.setOnClickListener(clickListener);

        int white = ContextCompat.getColor(getContext(), R.color.white_color);
        // The wheels open on the current time of day, with HOUR_OF_DAY in 0–23 and MINUTE in 0–59.
        // These values are passed as the initial selection of each wheel.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        hourPicker = getView().findViewById(R.id.hour_picker_view);
        hourPicker.setCycleDisable(false);
        hourPicker.setLineSpaceMultiplier(2);
        hourPicker.setItems(AlarmTimeValues.hours, hour);
        hourPicker.setTextColor(white);
        hourPicker.setTextSize(28);

        // Dividers are white and one density-independent pixel thick, converted to real pixels for
        // this screen by WheelUtils.dpToPx.
        WheelView.DividerConfig hourDividerConfig = new WheelView.DividerConfig();
        hourDividerConfig.setRatio(0f);
        hourDividerConfig.setColor(white);
        hourDividerConfig.setThickness(WheelUtils.dpToPx(getContext(), 1f));
        hourPicker.setDividerConfig(hourDividerConfig);

        minutePicker = getView().findViewById(R.id.minute_picker_view);
        minutePicker.setCycleDisable(false);
        minutePicker.setLineSpaceMultiplier(2);
        minutePicker.setItems(AlarmTimeValues.minutes, minute);
        minutePicker.setTextColor(white);
        minutePicker.setTextSize(28);

        WheelView.DividerConfig minuteDividerConfig = new WheelView.DividerConfig();
        minuteDividerConfig.setRatio(0f);
        minuteDividerConfig.setColor(white);
        minuteDividerConfig.setThickness(WheelUtils.dpToPx(getContext(), 1f));
        minutePicker.setDividerConfig(minuteDividerConfig);

        sundayView = getView().findViewById(R.id.sunday_view);
        sundayView.setOnClickListener(clickListener);

        mondayView = getView().findViewById(R.id.monday_view);
        mondayView.setOnClickListener(clickListener);

        tuesdayView = getView().findViewById(R.id.tuesday_view);
        tuesdayView.setOnClickListener(clickListener);

        wednesdayView = getView().findViewById(R.id.wednesday_view);
        wednesdayView.setOnClickListener(clickListener);

        thursdayView = getView().findViewById(R.id.thursday_view);
        thursdayView.setOnClickListener(clickListener);

        fridayView = getView().findViewById(R.id.friday_view);
        fridayView.setOnClickListener(clickListener);

        saturdayView = getView().findViewById(R.id.saturday_view);
        saturdayView.setOnClickListener(clickListener);

        // The value TextViews only display text, and taps are caught by the surrounding row
        // layouts, which carry the shared click listener.
        nameLayout = getView().findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(clickListener);

        nameView = getView().findViewById(R.id.name_view);

        soundTypeLayout = getView().findViewById(R.id.sound_type_layout);
        soundTypeLayout.setOnClickListener(clickListener);

        soundTypeView = getView().findViewById(R.id.sound_type_view);

        soundTypeNameLayout = getView().findViewById(R.id.sound_type_name_layout);
        soundTypeNameLayout.setOnClickListener(clickListener);

        soundTypeNameView = getView().findViewById(R.id.sound_type_name_view);
        soundTypeNameValueView = getView().findViewById(R.id.sound_type_name_value_view);
        // Each divider is kept only so it can be hidden together with its row by the visibility
        // setters.
        soundTypeNameDividerView = getView().findViewById(R.id.sound_type_name_divider_view);

        volumeLayout = getView().findViewById(R.id.volume_layout);
        volumeLayout.setOnClickListener(clickListener);

        volumeView = getView().findViewById(R.id.volume_view);
        volumeDividerView = getView().findViewById(R.id.volume_divider_view);


        snoozeTimesLayout = getView().findViewById(R.id.snooze_times_layout);
        snoozeTimesLayout.setOnClickListener(clickListener);

        snoozeTimesView = getView().findViewById(R.id.snooze_times_view);

        snoozeDurationLayout = getView().findViewById(R.id.snooze_duration_layout);
        snoozeDurationLayout.setOnClickListener(clickListener);

        snoozeDurationView = getView().findViewById(R.id.snooze_duration_view);
        snoozeDurationDividerView = getView().findViewById(R.id.snooze_duration_divider_view);

        snoozeAlarmByLayout = getView().findViewById(R.id.snooze_alarm_by_layout);
        snoozeAlarmByLayout.setOnClickListener(clickListener);

        snoozeAlarmByView = getView().findViewById(R.id.snooze_alarm_by_view);

        dismissAlarmByLayout = getView().findViewById(R.id.dismiss_alarm_by_layout);
        dismissAlarmByLayout.setOnClickListener(clickListener);

        dismissAlarmByView = getView().findViewById(R.id.dismiss_alarm_by_view);

        doneView = getView().findViewById(R.id.done_view);
        doneView.setOnClickListener(clickListener);

        // Must run after the seven day views above are bound, because it rewrites their layout
        // params.
        adjustWeekMargins();
    }

    // Spreads the seven day views evenly across the screen width.
    private void adjustWeekMargins() {
        int screenWidth = ScreenUtil.getScreenWidth();
        int weekSize = getResources().getDimensionPixelSize(R.dimen.alarm_settings_week_size);
        // Seven equal gaps go on the left of each day view, leaving an eighth gap on the right.
        // For example, a 1080 px screen with 120 px days gives (1080 − 840) / 8 = 30 px. Integer
        // division drops any remainder, and the margin turns negative if seven days are wider than
        // the screen.
        int weekMargin = (screenWidth - weekSize * 7) / 8;

        // The cast requires the day views to sit directly inside a LinearLayout, otherwise it
        // throws ClassCastException. Setting the params back makes the view lay out again with the
        // new margin.
        LinearLayout.LayoutParams sundayLayoutParams = (LinearLayout.LayoutParams) sundayView.getLayoutParams();
        sundayLayoutParams.leftMargin = weekMargin;
        sundayView.setLayoutParams(sundayLayoutParams);
        LinearLayout.LayoutParams mondayLayoutParams = (LinearLayout.LayoutParams) mondayView.getLayoutParams();
        mondayLayoutParams.leftMargin = weekMargin;
        mondayView.setLayoutParams(mondayLayoutParams);
        LinearLayout.LayoutParams tuesdayLayoutParams = (LinearLayout.LayoutParams) tuesdayView.getLayoutParams();
        tuesdayLayoutParams.leftMargin = weekMargin;
        tuesdayView.setLayoutParams(tuesdayLayoutParams);
        LinearLayout.LayoutParams wednesdayLayoutParams = (LinearLayout.LayoutParams) wednesdayView.getLayoutParams();
        wednesdayLayoutParams.leftMargin = weekMargin;
        wednesdayView.setLayoutParams(wednesdayLayoutParams);
        LinearLayout.LayoutParams thursdayLayoutParams = (LinearLayout.LayoutParams) thursdayView.getLayoutParams();
        thursdayLayoutParams.leftMargin = weekMargin;
        thursdayView.setLayoutParams(thursdayLayoutParams);
        LinearLayout.LayoutParams fridayLayoutParams = (LinearLayout.LayoutParams) fridayView.getLayoutParams();
        fridayLayoutParams.leftMargin = weekMargin;
        fridayView.setLayoutParams(fridayLayoutParams);
        LinearLayout.LayoutParams saturdayLayoutParams = (LinearLayout.LayoutParams) saturdayView.getLayoutParams();
        saturdayLayoutParams.leftMargin = weekMargin;
        saturdayView.setLayoutParams(saturdayLayoutParams);
    }

    private void loadAlarm() {
        Bundle bundle = getArguments();
        // getArguments() is null if the fragment was not created through newInstance, and the
        // alarm is null if the key is missing. A null alarm is passed to the presenter as is.
        Alarm alarm = bundle.getParcelable("ALARM");
        presenter.setAlarm(alarm);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * The success flag is not read, so saved, failed, updated and update-failed outcomes all end
     * the same way, by finishing the host activity.
     */
    @Override
    public void finishOnSaved(Boolean success) {
        finishActivity();
    }

    @Override
    public void finishOnSaveFailed() {
        finishActivity();
    }

    @Override
    public void finishOnUpdated(Boolean success) {
        finishActivity();
    }

    @Override
    public void finishOnUpdateFailed() {
        finishActivity();
    }

    @Override
    public void goBack() {
        // getActivity() is null once the fragment is detached, so the resulting exception is
        // logged instead of crashing.
        try {
            getActivity().onBackPressed();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Public but not part of AlarmSettingsView. Like goBack, it logs rather than throws when no
     * activity is attached.
     */
    public void finishActivity() {
        try {
            getActivity().finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public int getHour() {
        // The wheel's selected index is mapped through AlarmTimeValues.hours and its string is
        // parsed to an int. A non-numeric entry would throw NumberFormatException.
        int position = hourPicker.getSelectedIndex();
        return Integer.valueOf(AlarmTimeValues.hours[position]);
    }

    @Override
    public int getMinute() {
        int position = minutePicker.getSelectedIndex();
        return Integer.valueOf(AlarmTimeValues.minutes[position]);
    }

    /**
     * The hour is used directly as a wheel index, which matches getHour only when entry i of
     * AlarmTimeValues.hours parses to i.
     */
    @Override
    public void setHour(int hour) {
        hourPicker.setSelectedIndex(hour);
    }

    @Override
    public void setMinute(int minute) {
        // Same index-equals-value rule as setHour, applied to AlarmTimeValues.minutes.
        minutePicker.setSelectedIndex(minute);
    }

    /**
     * textColor is a resolved color int, while backgroundResource is a drawable resource id. The
     * presenter supplies both, so each day toggles between a selected and an unselected look.
     */
    @Override
    public void setSundayStyle(int textColor, int backgroundResource) {
        sundayView.setTextColor(textColor);
        sundayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setMondayStyle(int textColor, int backgroundResource) {
        mondayView.setTextColor(textColor);
        mondayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setTuesdayStyle(int textColor, int backgroundResource) {
        tuesdayView.setTextColor(textColor);
        tuesdayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setWednesdayStyle(int textColor, int backgroundResource) {
        wednesdayView.setTextColor(textColor);
        wednesdayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setThursdayStyle(int textColor, int backgroundResource) {
        thursdayView.setTextColor(textColor);
        thursdayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setFridayStyle(int textColor, int backgroundResource) {
        fridayView.setTextColor(textColor);
        fridayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setSaturdayStyle(int textColor, int backgroundResource) {
        saturdayView.setTextColor(textColor);
        saturdayView.setBackgroundResource(backgroundResource);
    }

    @Override
    public void setSoundType(int soundType) {
        // The label comes from AlarmUtils.soundTypeName, so the int code and its text stay defined
        // in one place.
        soundTypeView.setText(AlarmUtils.soundTypeName(soundType));
    }

    @Override
    public void setRingtoneName(int ringtoneSoundResource) {
        // setRingtoneName and setMusicName write to the same two text views, swapping the row
        // caption and value. Whichever is called last decides what the row shows.
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_ringtone);
        soundTypeNameValueView.setText(AlarmUtils.ringtoneName(ringtoneSoundResource));
    }

    @Override
    public void setSoundTypeNameVisibility(int visibility) {
        // The row and its divider always share one visibility. The value goes straight to
        // View.setVisibility, so it is VISIBLE, INVISIBLE or GONE.
        soundTypeNameLayout.setVisibility(visibility);
        soundTypeNameDividerView.setVisibility(visibility);
    }

    @Override
    public void setVolumeVisibility(int visibility) {
        volumeLayout.setVisibility(visibility);
        volumeDividerView.setVisibility(visibility);
    }

    @Override
    public void setVolume(int volume) {
        // Shown as the raw number with no unit or scaling.
        volumeView.setText(String.valueOf(volume));
    }

    @Override
    public void setMusicName(String musicName) {
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_select_music);
        soundTypeNameValueView.setText(musicName);
    }

    @Override
    public void setSnoozeTimes(int snoozeTimes) {
        // Snooze and dismiss values are stored as int codes and turned into display text by the
        // matching AlarmUtils label method.
        snoozeTimesView.setText(AlarmUtils.snoozeTimesLabel(snoozeTimes));
    }

    @Override
    public void setSnoozeDuration(int snoozeDuration) {
        snoozeDurationView.setText(AlarmUtils.snoozeDurationLabel(snoozeDuration));
    }

    @Override
    public void setSnoozeDurationVisibility(int visibility) {
        snoozeDurationLayout.setVisibility(visibility);
        snoozeDurationDividerView.setVisibility(visibility);
    }

    @Override
    public void setSnoozeAlarmBy(int snoozeAlarmBy) {
        snoozeAlarmByView.setText(AlarmUtils.snoozeByButtonLabel(snoozeAlarmBy));
    }

    @Override
    public void setDismissAlarmBy(int dismissAlarmBy) {
        dismissAlarmByView.setText(AlarmUtils.dismissMethodLabel(dismissAlarmBy));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from activities started for this fragment are handled entirely by the presenter,
        // which matches them by requestCode.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the fragment's own teardown. Nothing in this fragment calls
        // the presenter afterwards.
        presenter.stop();
    }
}
