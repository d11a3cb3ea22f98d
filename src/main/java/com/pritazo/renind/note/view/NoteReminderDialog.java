/*
 * A dialog with month and day wheels for choosing a note reminder date. Both wheels start on
 * today: month indices run from 0 like Calendar.MONTH, and day indices are the day of month minus
 * one. OK rejects a date before today with a toast and keeps the dialog open. Otherwise it closes
 * and passes the month index and the 1-based day to ReminderListener.onConfirm. Delete closes the
 * dialog and calls onDelete.
 */
package com.pritazo.renind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.view.wheel.WheelUtils;
import com.pritazo.renind.alarm.view.wheel.WheelView;
import com.pritazo.renind.helper.ToastUtil;
import com.pritazo.renind.note.notification.DateOptions;

import java.util.Calendar;

public class NoteReminderDialog extends Dialog {

    private WheelView monthPicker;
    private WheelView dayPicker;
    private TextView deleteButton;
    private TextView okButton;

    private ReminderListener listener;

    public NoteReminderDialog(Context context) {
        super(context, R.style.CommonDialogStyle);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_reminder);

        int wheelColor = ContextCompat.getColor(getContext(), R.color.white_color);

        // Calendar.MONTH is 0 for January, so it serves directly as the month wheel index.
        int curMonth = Calendar.getInstance().get(Calendar.MONTH);
        monthPicker = findViewById(R.id.month_picker_view);
        monthPicker.setCycleDisable(false);
        monthPicker.setLineSpaceMultiplier(2.0f);
        monthPicker.setItems(DateOptions.MONTHS, curMonth);
        monthPicker.setTextColor(wheelColor);
        monthPicker.setTextSize(28.0f);
        WheelView.DividerConfig monthDivider = new WheelView.DividerConfig();
        monthDivider.setRatio(0.0f);
        monthDivider.setColor(wheelColor);
        monthDivider.setThickness(WheelUtils.dpToPx(getContext(), 1.0f));
        monthPicker.setDividerConfig(monthDivider);

        // Subtracting one turns the day of month into a wheel index, so the 10th selects index 9.
        int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        dayPicker = findViewById(R.id.day_picker_view);
        dayPicker.setCycleDisable(false);
        dayPicker.setLineSpaceMultiplier(2.0f);
        dayPicker.setItems(DateOptions.DAYS, curDay);
        dayPicker.setTextColor(wheelColor);
        dayPicker.setTextSize(28.0f);
        WheelView.DividerConfig dayDivider = new WheelView.DividerConfig();
        dayDivider.setRatio(0.0f);
        dayDivider.setColor(wheelColor);
        dayDivider.setThickness(WheelUtils.dpToPx(getContext(), 1.0f));
        dayPicker.setDividerConfig(dayDivider);

        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                // The dialog closes before onDelete runs.
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });

        okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int month = monthPicker.getSelectedIndex();
                int day = dayPicker.getSelectedIndex();
                // The day becomes 1-based again, so it compares with DAY_OF_MONTH and matches what
                // onConfirm reports.
                day++;

                int now_month = Calendar.getInstance().get(Calendar.MONTH);
                int now_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                boolean invalid = false;
                // Only month and day are compared. On 10 March (month 2, day 10), month 1 is
                // rejected and month 2 at index 8 (day 9) is rejected. Month 2 day 10, or any
                // later month, passes.
                if (month < now_month) {
                    invalid = true;
                } else if (month == now_month) {
                    if (day < now_day) {
                        invalid = true;
                    }
                }

                // 不允许设置以前的日期
                if (invalid) {
                    ToastUtil.showToast(R.string.note_reminder_date_out);
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }

                // The month stays 0-based while the day is 1-based, the same convention
                // setSelectedDate takes.
                if (listener != null) {
                    listener.onConfirm(month, day);
                }
            }
        });
    }

    /**
     * Takes a 0-based month and a 1-based day, the reverse of the conversion on confirm; (2, 10)
     * selects indices 2 and 9.
     */
    public void setSelectedDate(int month, int day) {
        monthPicker.setSelectedIndex(month);
        dayPicker.setSelectedIndex(day - 1);
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    public interface ReminderListener {
        void onDelete();

        void onConfirm(int month, int day);
    }
}
