/*
 * Confirmation dialog filled once from an Alarm. AlarmUtils formats the alarm's date as a time and
 * works out the remaining time, which String.format inserts into the alarm_open_toast string.
 * Nothing refreshes afterwards, so the remaining time shown stays as it was when the dialog was
 * built.
 */
package com.pritazo.renind.alarm.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

/**
 * Shown on the alarm list once an alarm was saved: its time and how long until it rings.
 */
public class AlarmSettingsSuccessDialog extends Dialog {

    public AlarmSettingsSuccessDialog(Activity activity, Alarm alarm) {
        super(activity, R.style.CommonDialogStyle);
        // The content view must be set before the findViewById calls below, which find no views
        // without it.
        setContentView(R.layout.dialog_alarm_settings_success);

        ((TextView) findViewById(R.id.time_view)).setText(AlarmUtils.formatTime(alarm.getDate()));
        ((TextView) findViewById(R.id.time_left_view)).setText(String.format(
                activity.getString(R.string.alarm_open_toast), AlarmUtils.timeLeftOf(alarm)));
        // OK reports nothing back; it only closes the dialog.
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

}
