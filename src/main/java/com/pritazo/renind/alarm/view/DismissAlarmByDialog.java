/*
 * Single-choice dialog of the three dismiss methods. Each position equals the code passed to
 * AlarmUtils.dismissMethodLabel, so the option reported is the method code itself.
 */
package com.pritazo.renind.alarm.view;

import android.app.Activity;

import com.pritazo.renind.alarm.parcel.AlarmUtils;

/**
 * Radio-list dialog for the dismiss method: 0 slide, 1 shake three times, 2 solve maths.
 */
public class DismissAlarmByDialog extends ChoiceListDialog {

    private DismissByListener listener;

    public DismissAlarmByDialog(Activity activity, int dismissBy, DismissByListener listener) {
        // dismissBy is the current code and marks the checked option; a code outside 0..2 leaves
        // none checked.
        super(activity, new int[]{AlarmUtils.dismissMethodLabel(0), AlarmUtils.dismissMethodLabel(1),
                AlarmUtils.dismissMethodLabel(2)}, dismissBy);
        // Assigned after super returns; it is read only on a tap, which cannot happen during
        // construction.
        this.listener = listener;
    }

    @Override
    void onOptionSelected(int option) {
        if (listener != null) {
            listener.onDismissByChanged(option);
        }
    }

    public interface DismissByListener {
        void onDismissByChanged(int by);
    }

}
