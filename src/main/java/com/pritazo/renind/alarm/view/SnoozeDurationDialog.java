/*
 * Shows a one-choice dialog with five snooze-duration buttons and returns the choice as an integer
 * code. The constructor stores the incoming code and the listener, then builds the views with the
 * matching button checked. A tap on any button sends that button's code to the listener and closes
 * the dialog, so one tap both selects and confirms. The codes run from 1 to 5 in the order the
 * cases list the buttons.
 */
package com.pritazo.renind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.pritazo.renind.R;

public class SnoozeDurationDialog extends Dialog {

    // Members
    private DurationSelectedListener listener;
    /**
     * Used only so initViews can check the starting button. No other code reads it.
     */
    private RadioGroup radioGroup;
    /**
     * Code passed in by the caller. It is read once, in initViews, to pick the button that starts
     * checked.
     */
    private int selectedDuration;

    // Listeners
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener, a tap reports nothing but still reaches the dismissal below.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.one_minute_radio_button: {
                        listener.onDurationSelected(1);
                        break;
                    }
                    case R.id.three_minutes_radio_button: {
                        listener.onDurationSelected(2);
                        break;
                    }
                    case R.id.five_minutes_radio_button: {
                        listener.onDurationSelected(3);
                        break;
                    }
                    case R.id.ten_minutes_radio_button: {
                        listener.onDurationSelected(4);
                        break;
                    }
                    case R.id.fifteen_minutes_radio_button: {
                        listener.onDurationSelected(5);
                        break;
                    }
                    // A view id that is none of the five buttons reports nothing.
                    default: {
                        break;
                    }
                }
            }
            // Dismissal runs only while the dialog is on screen.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Constructs snooze duration dialog
     *
     * @param context context
     * @param duration selected snooze duration
     * @param listener callback for snooze duration selection
     */
    public SnoozeDurationDialog(Context context, int duration, DurationSelectedListener listener) {
        // Both fields must be set before initViews runs, because it reads selectedDuration.
        super(context, R.style.CommonDialogStyle);
        selectedDuration = duration;
        this.listener = listener;
        initViews();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        setContentView(R.layout.dialog_snooze_duration);
        radioGroup = findViewById(R.id.snooze_duration_radio_group);
        // Codes map back to buttons with the same numbering the click handler sends. For example,
        // code 4 checks ten_minutes_radio_button.
        switch (selectedDuration) {
            case 1: {
                radioGroup.check(R.id.one_minute_radio_button);
                break;
            }
            case 2: {
                radioGroup.check(R.id.three_minutes_radio_button);
                break;
            }
            case 3: {
                radioGroup.check(R.id.five_minutes_radio_button);
                break;
            }
            case 4: {
                radioGroup.check(R.id.ten_minutes_radio_button);
                break;
            }
            case 5: {
                radioGroup.check(R.id.fifteen_minutes_radio_button);
                break;
            }
            // A code outside 1 to 5 checks the second button, the one whose click sends 2.
            default: {
                radioGroup.check(R.id.three_minutes_radio_button);
                break;
            }
        }
        // All five buttons share one handler, which tells them apart by view id.
        findViewById(R.id.one_minute_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.three_minutes_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.five_minutes_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.ten_minutes_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.fifteen_minutes_radio_button).setOnClickListener(clickListener);
    }

    /**
     * Callback that receives the chosen code, called once per tap and before the dialog closes.
     */
    public interface DurationSelectedListener {

        /**
         * Listens for snooze duration selection
         *
         * @param duration selected snooze duration
         */
        void onDurationSelected(int duration);

    }

}
