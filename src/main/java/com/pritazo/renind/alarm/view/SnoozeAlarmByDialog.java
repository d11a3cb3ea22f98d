/*
 * Single-choice dialog for the button that snoozes. Position 0 or 1 is the code passed to
 * AlarmUtils.snoozeByButtonLabel and is reported back unchanged.
 */
package com.pritazo.renind.alarm.view;

import android.app.Activity;

import com.pritazo.renind.alarm.parcel.AlarmUtils;

/**
 * Radio-list dialog for the snooze button: 0 power button, 1 volume buttons.
 */
public class SnoozeAlarmByDialog extends ChoiceListDialog {

    private SnoozeByListener listener;

    public SnoozeAlarmByDialog(Activity activity, int snoozeBy, SnoozeByListener listener) {
        // snoozeBy marks the checked option; a value other than 0 or 1 leaves none checked.
        super(activity, new int[]{AlarmUtils.snoozeByButtonLabel(0), AlarmUtils.snoozeByButtonLabel(1)}, snoozeBy);
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int option) {
        // With a null listener the tap closes the dialog without reporting.
        if (listener != null) {
            listener.onSnoozeByChanged(option);
        }
    }

    public interface SnoozeByListener {
        void onSnoozeByChanged(int by);
    }

}
