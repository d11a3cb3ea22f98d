/*
 * Binds a list of Alarm objects to list rows using two row layouts: ordinary alarm cards, and
 * native ad cards for AdAlarm entries. getView picks the layout from getItemViewType and reuses
 * alarm rows through a ViewHolder. It fills each alarm card with colors, a time-left string from
 * formatTimeLeft and a weekday string from formatWeeks. A single expandedPosition field decides
 * which card shows its operate panel; expandItem sets it and the click listeners reset it, each
 * followed by notifyDataSetChanged so rows are rebound. Switch, delete and copy clicks find their
 * alarm through the row position stored as the view's tag, then report it to the registered
 * OnAlarmActionListener.
 */
package com.pritazo.renind.alarm.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.bean.AdAlarm;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.analytics.AlarmCardAnalytics;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.helper.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<Alarm> alarms;

    /**
     * Only one card can be expanded at a time; getView compares each row position to this value,
     * so any change must be followed by notifyDataSetChanged to show on screen.
     */
    private int expandedPosition; // expanded layout position(-1: not expanded)

    /**
     * Colors are resolved once in the constructor and reused on every bind.
     */
    private int primaryColor;
    private int openTextColor;
    private int closedTextColor;

    /**
     * dayUnit labels exactly one whole day left and daysUnit two or more; the other three label
     * the hour, minute and second parts.
     */
    private String dayUnit;
    private String daysUnit;
    private String hourUnit;
    private String minuteUnit;
    private String secondUnit;

    public AlarmAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        primaryColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        openTextColor = ContextCompat.getColor(context, R.color.white_color);
        closedTextColor = ContextCompat.getColor(context, R.color.white_translucent_color);

        dayUnit = context.getString(R.string.alarm_time_left_day);
        daysUnit = context.getString(R.string.alarm_time_left_days);
        hourUnit = context.getString(R.string.alarm_time_left_hour_shorthand);
        minuteUnit = context.getString(R.string.alarm_time_left_minute_shorthand);
        secondUnit = context.getString(R.string.alarm_time_left_second_shorthand);

        expandedPosition = -1;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear after the next
     * notifyDataSetChanged; passing null gives an empty list view.
     */
    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which also empties the list the caller passed to setAlarms.
     */
    public void clearAlarms() {
        if (alarms != null) {
            alarms.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlarm(position);
    }

    /**
     * Returns null only when no list has been set; an out-of-range position still throws from
     * List.get.
     */
    public Alarm getAlarm(int position) {
        return alarms == null ? null : alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row positions double as ids, so an alarm's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 for alarm cards and 1 for ad cards.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (alarms == null) {
            return 0;
        } else if (getAlarm(position) instanceof AdAlarm) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type != 1) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_alarm, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Alarm alarm = getAlarm(position);

            // Both branches set the same properties so nothing from a recycled row leaks through;
            // the countdown icon and time-left text only appear for open alarms.
            if (alarm.isOpened()) { // open
                holder.alarmLayout.setBackgroundResource(R.drawable.alarm_open_background);

                holder.timeView.setTextColor(openTextColor);
                holder.countDownView.setVisibility(View.VISIBLE);
                holder.descriptionView.setTextColor(openTextColor);
                holder.descriptionView.setText(formatTimeLeft(alarm));
                holder.weeksView.setTextColor(openTextColor);

                holder.switchView.setChecked(true);
            } else { // closed
                holder.alarmLayout.setBackgroundColor(primaryColor);

                holder.timeView.setTextColor(closedTextColor);
                holder.countDownView.setVisibility(View.GONE);
                holder.descriptionView.setTextColor(closedTextColor);
                holder.descriptionView.setText(R.string.alarm_closed);
                holder.weeksView.setTextColor(closedTextColor);

                holder.switchView.setChecked(false);
            }
            String timeText = AlarmUtils.formatTime(alarm.getDate());
            holder.timeView.setText(timeText);
            String weeksStr = formatWeeks(alarm.getWeeks());
            holder.weeksView.setText(weeksStr);

            // The position tag lets the one shared listener look up this row's alarm; it is reset
            // on every bind because recycled views move between positions.
            holder.switchView.setTag(position);
            holder.switchView.setOnClickListener(checkBoxListener);

            if (position == expandedPosition) { // expand current item
                holder.operateLayout.setVisibility(View.VISIBLE);
            } else { // hide item
                holder.operateLayout.setVisibility(View.GONE);
            }

            // Tapping the expanded panel itself collapses it.
            holder.operateLayout.setOnClickListener(hideOperateListener);

            holder.deleteView.setTag(position);
            holder.deleteView.setOnClickListener(deleteListener);

            holder.copyView.setTag(position);
            holder.copyView.setOnClickListener(copyListener);
        } else {
            // A new GoogleNativeAdView is built only when nothing is recycled; a recycled ad view
            // is returned unchanged, without loading another ad.
            if (convertView == null) {
                NativeAdLoader defaultLoader = AdPlacementManager.getInstance().getResultAd1();
                Alarm alarm = getAlarm(position);
                // Uses the AdAlarm's own loader, with the placement manager's result loader as the
                // fallback.
                NativeAdLoader loader = alarm instanceof AdAlarm ? ((AdAlarm) alarm).getNativeAdLoader()
                        : defaultLoader;
                GoogleNativeAdView adView = new GoogleNativeAdView(context);
                // Fixed card size of 120dp tall with a 10dp bottom margin, converted to pixels for
                // the current screen.
                adView.setHeight(ScreenUtil.dpToPx(120));
                adView.setMarginBottom(ScreenUtil.dpToPx(10));
                adView.setNativeAdLoader(loader);
                adView.loadAd();

                return adView;
            }
        }
        return convertView;
    }

    /**
     * Shows only whole days when a day or more is left, otherwise hours, minutes and seconds. For
     * example, 3,725,000 ms gives 0 days and 1 hour, leaving 125,000 ms for 2 minutes, then 5,000
     * ms for 5 seconds: "1"+hourUnit+" 2"+minuteUnit+" 5"+secondUnit.
     */
    private String formatTimeLeft(Alarm alarm) {
        long timeLeft = alarm.computeTimeLeft();
        long now = System.currentTimeMillis();
        long endDate = alarm.getDate().getEndTime();
        // Long.MAX_VALUE is the computeTimeLeft result for a closed alarm or a start time already
        // reached; that value, or an end time already passed, shows zero seconds.
        if (Long.MAX_VALUE == timeLeft || now >= endDate) {
            StringBuffer timeStr = new StringBuffer();
            timeStr.append("0");
            timeStr.append(secondUnit);
            return timeStr.toString();
        }

        // Integer division rounds down, so 90,000,000 ms gives 1 with dayUnit, and two or more
        // full days use daysUnit; the smaller units are then dropped.
        long leftDay = timeLeft / DateUtils.DAY_IN_MILLIS;
        if (leftDay > 0) {
            StringBuffer timeStr = new StringBuffer();
            timeStr.append(leftDay);
            if (1 == leftDay) {
                timeStr.append(dayUnit);
            } else {
                timeStr.append(daysUnit);
            }
            return timeStr.toString();
        }

        StringBuffer timeStr = new StringBuffer();

        long hour = timeLeft / DateUtils.HOUR_IN_MILLIS;
        if (hour > 0) {
            timeStr.append(hour);
            timeStr.append(hourUnit);
            timeStr.append(" ");
            // Subtracting each whole unit leaves only the remainder for the next, smaller unit.
            timeLeft -= hour * DateUtils.HOUR_IN_MILLIS;
        }

        long minute = timeLeft / DateUtils.MINUTE_IN_MILLIS;
        if (minute > 0) {
            timeStr.append(minute);
            timeStr.append(minuteUnit);
            timeStr.append(" ");
            timeLeft -= minute * DateUtils.MINUTE_IN_MILLIS;
        }

        // Seconds are appended even when zero, so less than one second left shows "0" with
        // secondUnit.
        long second = timeLeft / DateUtils.SECOND_IN_MILLIS;
        timeStr.append(second);
        timeStr.append(secondUnit);

        return timeStr.toString();
    }

    /**
     * Joins uppercase day names with ", ", then cuts at the last separator to drop the trailing
     * one: two entries build "A, B, " and return "A, B". A null or empty list returns early, which
     * also keeps lastIndexOf from returning -1 into substring.
     */
    private String formatWeeks(ArrayList<Integer> weeks) {
        if (weeks == null || weeks.isEmpty()) {
            return "";
        }

        StringBuffer str = new StringBuffer();
        for (int i = 0; i < weeks.size(); i++) {
            str.append(SystemUtil.getDayName(weeks.get(i)).toUpperCase());
            str.append(", ");
        }
        String s = str.toString();
        int last = s.lastIndexOf(", ");

        return s.substring(0, last);
    }

    /**
     * Replaces any previously expanded card, since only one position is stored, and logs a
     * long-click analytics event.
     */
    public void expandItem(int position) {
        expandedPosition = position;

        notifyDataSetChanged();

        AlarmCardAnalytics.logAlarmCardLongClick();
    }

    /**
     * Callbacks for the three card actions; each receives the Alarm at the clicked row.
     */
    public interface OnAlarmActionListener {

        void onAlarmSwitched(boolean checked, Alarm alarm);

        void onAlarmDelete(Alarm alarm);

        void onAlarmCopy(Alarm alarm);

    }

    private OnAlarmActionListener listener;

    public void setListener(OnAlarmActionListener listener) {
        this.listener = listener;
    }

    /**
     * Flips the alarm's opened flag in the model, then reports the checkbox's own checked state,
     * which the click has already toggled; with no registered listener the model is left
     * unchanged.
     */
    private View.OnClickListener checkBoxListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                CheckBox checkBox = (CheckBox) v;
                // The tag is the Integer position set in getView; the cast unboxes it.
                final int position = (int) checkBox.getTag();
                Alarm alarm = getAlarm(position);
                alarm.setOpened(!alarm.isOpened());
                listener.onAlarmSwitched(checkBox.isChecked(), alarm);
            }
        }

    };

    private View.OnClickListener hideOperateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            expandedPosition = -1;
            notifyDataSetChanged();
        }

    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The panel is collapsed and the list refreshed before the listener is told about the
            // delete.
            expandedPosition = -1;
            notifyDataSetChanged();

            if (listener != null) {
                final int position = (int) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onAlarmDelete(alarm);
            }
        }

    };

    private View.OnClickListener copyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same collapse-then-report order as the delete action.
            expandedPosition = -1;
            notifyDataSetChanged();

            if (listener != null) {
                final int position = (int) v.getTag();
                Alarm alarm = getAlarm(position);
                listener.onAlarmCopy(alarm);
            }
        }

    };

    /**
     * Caches the card's child views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    private class ViewHolder {

        LinearLayout alarmLayout;
        TextView timeView;
        ImageView countDownView;
        TextView descriptionView;
        TextView weeksView;
        CheckBox switchView;
        RelativeLayout operateLayout;
        ImageView deleteView;
        ImageView copyView;

        public ViewHolder(View v) {
            alarmLayout = v.findViewById(R.id.alarm_layout);
            timeView = v.findViewById(R.id.time_view);
            countDownView = v.findViewById(R.id.count_down_view);
            descriptionView = v.findViewById(R.id.description_view);
            weeksView = v.findViewById(R.id.weeks_view);
            switchView = v.findViewById(R.id.switch_view);
            operateLayout = v.findViewById(R.id.operate_layout);
            deleteView = v.findViewById(R.id.delete_view);
            copyView = v.findViewById(R.id.copy_view);
        }

    }

}
