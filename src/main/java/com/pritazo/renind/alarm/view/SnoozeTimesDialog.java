/*
 * Lets the user pick how many times a snooze may repeat, from 0 to 5 or unlimited, and returns the
 * pick as an int. The constructor keeps the current count and the listener, then inflates the
 * layout and checks the matching radio button. A tap on a button reports its count and closes the
 * dialog at once, so there is no separate confirm step.
 */
package com.pritazo.renind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.pritazo.renind.R;

public class SnoozeTimesDialog extends Dialog {

    // Members
    private TimesSelectedListener listener;
    private RadioGroup radioGroup;
    /**
     * Current count from the caller, used only to check the starting button in initViews.
     */
    private int selectedTimes;

    // Listeners
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener the tap is not reported, but the dialog still closes below.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.never_radio_button: {
                        listener.onTimesSelected(0);
                        break;
                    }
                    case R.id.one_time_radio_button: {
                        listener.onTimesSelected(1);
                        break;
                    }
                    case R.id.two_times_radio_button: {
                        listener.onTimesSelected(2);
                        break;
                    }
                    case R.id.three_times_radio_button: {
                        listener.onTimesSelected(3);
                        break;
                    }
                    case R.id.four_times_radio_button: {
                        listener.onTimesSelected(4);
                        break;
                    }
                    case R.id.five_times_radio_button: {
                        listener.onTimesSelected(5);
                        break;
                    }
                    // Unlimited is sent as Integer.MAX_VALUE, the same value initViews matches to
                    // check this button again.
                    case R.id.unlimited_radio_button: {
                        listener.onTimesSelected(Integer.MAX_VALUE);
                        break;
                    }
                }
            }
            // Dismissal runs for every tap, including a view id that matches no case.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Constructs snooze times dialog
     *
     * @param context context
     * @param times selected snooze times
     * @param listener callback for snooze times selection
     */
    public SnoozeTimesDialog(Context context, int times, TimesSelectedListener listener) {
        super(context, R.style.CommonDialogStyle);
        // Stored before initViews, which reads it to choose the checked button.
        selectedTimes = times;
        this.listener = listener;
        initViews();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        setContentView(R.layout.dialog_snooze_times);
        radioGroup = findViewById(R.id.snooze_times_radio_group);
        // For example, a stored count of 3 checks three_times_radio_button, and Integer.MAX_VALUE
        // checks unlimited_radio_button.
        switch (selectedTimes) {
            case 0: {
                radioGroup.check(R.id.never_radio_button);
                break;
            }
            case 1: {
                radioGroup.check(R.id.one_time_radio_button);
                break;
            }
            case 2: {
                radioGroup.check(R.id.two_times_radio_button);
                break;
            }
            case 3: {
                radioGroup.check(R.id.three_times_radio_button);
                break;
            }
            case 4: {
                radioGroup.check(R.id.four_times_radio_button);
                break;
            }
            case 5: {
                radioGroup.check(R.id.five_times_radio_button);
                break;
            }
            // No default case follows. Any other count, such as 7 or -1, calls check on no button,
            // and the group keeps the checked state the layout gives it.
            case Integer.MAX_VALUE: {
                radioGroup.check(R.id.unlimited_radio_button);
                break;
            }
        }
        // All seven buttons share the one click handler, which maps each view id to its count.
        findViewById(R.id.never_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.one_time_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.two_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.three_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.four_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.five_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.unlimited_radio_button).setOnClickListener(clickListener);
    }

    /**
     * Callback for the chosen count: 0 to 5, or Integer.MAX_VALUE for unlimited.
     */
    public interface TimesSelectedListener {

        /**
         * Listens for snooze times selection
         *
         * @param times selected snooze times
         */
        void onTimesSelected(int times);

    }

}
