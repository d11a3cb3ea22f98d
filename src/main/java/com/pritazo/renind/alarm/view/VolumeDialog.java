/*
 * Plays a preview of an alarm sound while the user sets a volume on a 0 to 100 seek bar, and
 * reports the confirmed value. Construction builds the views first, then reads the music stream's
 * maximum and current volume and creates both players. Each seek bar change writes a scaled volume
 * straight to the music stream. Pressing the bar plays the sound chosen by soundType, and lifting
 * the finger stops it. OK passes the bar's progress to the listener. Any dismissal stops the
 * players and sets the music stream back to the volume read at the start.
 */
package com.pritazo.renind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.dismiss.playback.AlarmPlayer;
import com.pritazo.renind.alarm.dismiss.playback.RingtonePlayer;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class VolumeDialog extends Dialog {

    // Views
    private DiscreteSeekBar volumeSeekBar;
    private TextView minView;
    private TextView maxView;

    /**
     * Its drawable is cast to AnimationDrawable by both preview methods. The animation runs while
     * the preview plays.
     */
    private ImageView playingView;
    private AudioManager audioManager;
    private AlarmPlayer alarmPlayer;
    private RingtonePlayer ringtonePlayer;

    // Params
    private int progress;
    /**
     * Picks the preview player: 0 uses alarmPlayer and 2 uses ringtonePlayer. Any other value
     * plays no sound.
     */
    private int soundType;
    private int soundId;
    private String soundUri;
    private int maxVolume;
    /**
     * Music stream volume read before the first applyVolume, so dismissal can restore the user's
     * earlier level.
     */
    private int originalVolume;

    private VolumeChangedListener listener;

    /**
     * Touch on the seek bar: a press starts the preview, and a release or cancel stops it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startPreview();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    stopPreview();
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the seek bar still handles the drag
            // itself.
            return false;
        }
    };

    private DiscreteSeekBar.OnProgressChangeListener progressListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // Fires for user drags and for programmatic changes alike, since fromUser is ignored.
            setProgress(value);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Cancel only dismisses. The dismiss listener then restores the original volume,
                // which undoes the live changes.
                case R.id.cancel_view: {
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                }
                case R.id.ok_view: {
                    if (listener != null) {
                        // Reports the bar's value on the 0 to 100 scale, not a stream volume
                        // level.
                        listener.onVolumeChanged(volumeSeekBar.getProgress());
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                }
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                releasePlayers();
                // This restore also runs after OK, so the confirmed value is only passed to the
                // listener and is not left on the stream.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    };

    private AlarmPlayer.AlarmPlayerListener playbackListener = new AlarmPlayer.AlarmPlayerListener() {
        @Override
        public void onError(int what) {
        }

        @Override
        public void onStarted() {
        }

        // Restarting on completion loops the preview until the touch ends.
        @Override
        public void onCompleted() {
            if (alarmPlayer != null) {
                alarmPlayer.restart();
            }
        }
    };

    private RingtonePlayer.RingtonePlayerListener ringtonePlaybackListener = new RingtonePlayer.RingtonePlayerListener() {
        @Override
        public void onError(int what) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // Loops the ringtone preview in the same way.
            if (ringtonePlayer != null) {
                ringtonePlayer.restart();
            }
        }
    };

    /**
     * Constructor
     *
     * @param context context
     * @param progress initial value of progress
     * @param soundType sound type of alarm
     * @param soundId sound identifier
     * @param soundUri sound uri
     * @param listener callback for the confirmed volume
     */
    public VolumeDialog(Context context, int progress, int soundType, int soundId, String soundUri, VolumeChangedListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.progress = progress;
        this.soundType = soundType;
        this.soundId = soundId;
        this.soundUri = soundUri;
        this.listener = listener;
        init();
    }

    /**
     * Initialization
     */
    private void init() {
        // Views must come first, because initPlayers sets progress on the seek bar that initViews
        // finds.
        initViews();
        initPlayers();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        setContentView(R.layout.dialog_volume);
        playingView = findViewById(R.id.playing_view);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        // A fixed 0 to 100 range, matching the min and max labels set below. applyVolume treats
        // progress as a percentage.
        volumeSeekBar.setMin(0);
        volumeSeekBar.setMax(100);
        int color = ContextCompat.getColor(getContext(), R.color.main_tab_selected_color);
        volumeSeekBar.setRippleColor(color);
        volumeSeekBar.setScrubberColor(color);
        volumeSeekBar.setThumbColor(color, color);
        volumeSeekBar.setTrackColor(color);
        volumeSeekBar.setOnTouchListener(touchListener);
        volumeSeekBar.setOnProgressChangeListener(progressListener);
        minView = findViewById(R.id.min_view);
        minView.setText(String.valueOf(0));
        maxView = findViewById(R.id.max_view);
        maxView.setText(String.valueOf(100));
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
        // Registered here so that every way of closing stops playback and restores the volume,
        // whether OK, Cancel or back.
        setOnDismissListener(dismissListener);
    }

    /**
     * Initializes sound players and volume
     */
    private void initPlayers() {
        try {
            // If any step in this try fails, the steps after it are skipped and later fields stay
            // null. releasePlayers checks for null before using them.
            audioManager = (AudioManager) AlarmClockApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Read before applyVolume changes the stream below.
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            alarmPlayer = new AlarmPlayer(AlarmUtils.ringtoneRes(soundId));
            alarmPlayer.setListener(playbackListener);
            ringtonePlayer = new RingtonePlayer(soundUri);
            ringtonePlayer.setListener(ringtonePlaybackListener);
            // The field already equals this value, so setProgress returns early if the bar's
            // change callback fires. The explicit applyVolume that follows sets the starting
            // volume.
            volumeSeekBar.setProgress(progress);
            applyVolume();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets the music stream volume from the current progress
     */
    private void applyVolume() {
        try {
            // Linear scale with truncation. With a stream maximum of 15 and progress 50, 15 × 0.5
            // = 7.5, which becomes volume 7. Progress 100 gives the full 15.
            float percentage = progress * 0.01f;
            int volume = (int) (maxVolume * percentage);
            // Flags of 0 ask for no system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts playing audio
     */
    private void startPreview() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable)playingView.getDrawable();
            animationDrawable.start();
            // There is no case for type 1, so that type only runs the animation.
            switch (soundType) {
                case 0: {
                    alarmPlayer.play();
                    break;
                }
                case 2: {
                    ringtonePlayer.play();
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Stops playing audio
     */
    private void stopPreview() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable)playingView.getDrawable();
            animationDrawable.stop();
            // Stops both players, whichever one was started.
            releasePlayers();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Stops sound players
     */
    private void releasePlayers() {
        try {
            if (alarmPlayer != null) {
                alarmPlayer.stop();
            }
            if (ringtonePlayer != null) {
                ringtonePlayer.stop();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Sets seek bar progress
     *
     * @param progress progress value
     */
    private void setProgress(int progress) {
        try {
            // Skips writing to the stream again when the value has not changed.
            if (this.progress == progress) {
                return;
            }
            this.progress = progress;
            applyVolume();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public interface VolumeChangedListener {

        /**
         * Listens for volume change events
         *
         * @param progress progress value
         */
        void onVolumeChanged(int progress);

    }

}
