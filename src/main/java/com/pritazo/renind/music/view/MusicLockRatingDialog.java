/*
 * Shows a two-button prompt. Confirming turns off the music lock preference, opens the store page
 * for this app, notifies the listener and closes the dialog. Cancelling only closes it, and each
 * button logs its own analytics event.
 */
package com.pritazo.renind.music.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.MusicLockAnalytics;
import com.pritazo.renind.rating.RatingUtils;

public class MusicLockRatingDialog extends Dialog {

    /**
     * May be null; the confirm button checks it before calling.
     */
    private OnRatingListener listener;

    public MusicLockRatingDialog(Context context, OnRatingListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.listener = listener;
        setupButtons();
    }

    private void setupButtons() {
        // The layout has to be set first, or findViewById below returns null for both buttons.
        setContentView(R.layout.dialog_music_lock_rating);
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                MusicLockAnalytics.logMusicLockCancel();
            }
        });
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences preferences = new AppPreferences(AlarmClockApplication.getInstance());
                // Because false is written before the listener fires, onRated already sees the
                // lock turned off.
                preferences.getMusicLockPreference().put(false);

                // Uses the application context and this app's own package name, so the store page
                // shown is for this app.
                RatingUtils.openStorePage(AlarmClockApplication.getInstance(), AlarmClockApplication.getInstance().getPackageName());

                if (listener != null) {
                    listener.onRated();
                }

                if (isShowing()) {
                    dismiss();
                }
                MusicLockAnalytics.logMusicUnlock();
            }
        });
    }

    public interface OnRatingListener {
        void onRated();
    }
}
