/*
 * Offers three sound types as radio buttons (ringtone, vibrate and music) and reports the one
 * tapped as code 0, 1 or 2. The constructor stores the current code and the listener, then builds
 * the views with the matching button checked. A tap reports the code and closes the dialog in one
 * step.
 */
package com.pritazo.renind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.pritazo.renind.R;

public class SoundTypeDialog extends Dialog {

    // Members
    private SoundTypeSelectedListener listener;
    private RadioGroup radioGroup;
    /**
     * Current code from the caller. Only initViews reads it.
     */
    private int selectedSoundType;

    // Listeners
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener the tap is not reported, but the dialog still closes below.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.ringtone_radio_button: {
                        listener.onSoundTypeSelected(0);
                        break;
                    }
                    case R.id.vibrate_radio_button: {
                        listener.onSoundTypeSelected(1);
                        break;
                    }
                    case R.id.music_radio_button: {
                        listener.onSoundTypeSelected(2);
                        break;
                    }
                }
            }
            // Reached for every tap, so any selection ends the dialog.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Constructs sound type dialog
     *
     * @param context context
     * @param soundType selected sound type
     * @param listener callback for sound type selection
     */
    public SoundTypeDialog(Context context, int soundType, SoundTypeSelectedListener listener) {
        super(context, R.style.CommonDialogStyle);
        // Must be set before initViews, which reads it.
        selectedSoundType = soundType;
        this.listener = listener;
        initViews();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        setContentView(R.layout.dialog_sound_type);
        radioGroup = findViewById(R.id.sound_type_radio_group);
        // Codes match the click handler: 0 is ringtone, 1 is vibrate, 2 is music.
        switch (selectedSoundType) {
            case 0: {
                radioGroup.check(R.id.ringtone_radio_button);
                break;
            }
            case 1: {
                radioGroup.check(R.id.vibrate_radio_button);
                break;
            }
            case 2: {
                radioGroup.check(R.id.music_radio_button);
                break;
            }
            // Any other code, such as -1 or 3, falls back to the ringtone button, which is code 0.
            default: {
                radioGroup.check(R.id.ringtone_radio_button);
                break;
            }
        }
        findViewById(R.id.ringtone_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.vibrate_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.music_radio_button).setOnClickListener(clickListener);
    }

    /**
     * Callback that takes the chosen code, 0 to 2.
     */
    public interface SoundTypeSelectedListener {

        /**
         * Listens for alarm sound type selection
         *
         * @param soundType Alarm's sound type
         */
        void onSoundTypeSelected(int soundType);

    }

}
