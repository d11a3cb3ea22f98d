/*
 * Single-choice dialog whose positions are ringtone type numbers: label i comes from
 * AlarmUtils.ringtoneName(i), and tapping it reports i to the listener.
 */
package com.pritazo.renind.alarm.view;

import android.app.Activity;

import com.pritazo.renind.alarm.parcel.AlarmUtils;

/**
 * Radio-list dialog of the ten built-in ringtones 0-9.
 */
public class RingtoneTypeDialog extends ChoiceListDialog {

    private RingtoneTypeSelectedListener listener;

    public RingtoneTypeDialog(Activity activity, int ringtoneType, RingtoneTypeSelectedListener listener) {
        // labels() has to be static because it runs inside the super call, before any field of
        // this object is set.
        super(activity, labels(), ringtoneType);
        this.listener = listener;
    }

    private static int[] labels() {
        // Ten entries, so the valid types are 0 to 9; a ringtoneType outside that range leaves
        // nothing checked.
        int[] labels = new int[10];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = AlarmUtils.ringtoneName(i);
        }
        return labels;
    }

    @Override
    void onOptionSelected(int option) {
        if (listener != null) {
            // With a null listener the tap still closes the dialog but reports nothing.
            listener.onRingtoneTypeSelected(option);
        }
    }

    public interface RingtoneTypeSelectedListener {
        void onRingtoneTypeSelected(int ringtoneType);
    }

}
