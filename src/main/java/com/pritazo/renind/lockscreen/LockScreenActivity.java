/*
 * Runs a full-screen lock screen over the keyguard, showing the clock, battery level, charging
 * status and a native ad. onCreate sets the window flags, then builds the views, the ad and a
 * periodic clock timer. startTimer registers battery and close-system-dialogs receivers, and
 * onDestroy unregisters them and stops the timer. Battery broadcasts drive the progress ring, the
 * percent text, the status label and which of three charging-stage highlights is lit. Because the
 * back key is swallowed, the screen closes only when the slide view reports an unlock or a
 * close-system-dialogs broadcast arrives.
 */
package com.pritazo.renind.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdManager;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.lockscreen.timer.PeriodicTask;
import com.pritazo.renind.lockscreen.timer.TimeFormatter;
import com.pritazo.renind.lockscreen.view.SlideView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.concurrent.TimeUnit;

public class LockScreenActivity extends Activity {

    private SlideView slideView;
    private TextView timeView;

    private CircularProgressBar batteryLevelProgress;
    private TextView batteryLevelView;
    private TextView batteryStatusView;

    private ImageView speedIconView;
    private TextView speedTextView;
    private ImageView continuousIconView;
    private TextView continuousTextView;
    private ImageView trickleIconView;
    private TextView trickleTextView;

    private ShimmerTextView shimmerTextView;

    private PeriodicTask timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AdManager.getInstance().disableShowAd();
        super.onCreate(savedInstanceState);
        // These flags let the window appear above the lock screen, keep the display on while it is
        // shown, hide the status bar and ask the system to dismiss a non-secure keyguard.
        getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_DISMISS_KEYGUARD);
        setUp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only at creation, so the same call happens each time the screen
        // leaves the foreground.
        AdManager.getInstance().disableShowAd();
    }

    private void setUp() {
        initViews();
        setupAdView();
        // Runs last because the timer's ticks and the battery receiver write into views that
        // initViews has already looked up.
        startTimer();
    }

    private void initViews() {
        setContentView(R.layout.activity_lock_screen);
        slideView = findViewById(R.id.slide_view);
        slideView.setUnLockListener(new SlideView.UnlockListener() {
            @Override
            public void onUnlock() {
                // Sliding to unlock just finishes the activity; no other state is cleared.
                finish();
            }
        });
        timeView = findViewById(R.id.time_view);
        batteryLevelProgress = findViewById(R.id.battery_level_progress_view);
        batteryLevelView = findViewById(R.id.battery_level_view);
        batteryStatusView = findViewById(R.id.battery_status_view);
        speedIconView = findViewById(R.id.speed_icon_view);
        speedTextView = findViewById(R.id.speed_text_view);
        continuousIconView = findViewById(R.id.continuous_icon_view);
        continuousTextView = findViewById(R.id.continuous_text_view);
        trickleIconView = findViewById(R.id.trickle_icon_view);
        trickleTextView = findViewById(R.id.trickle_text_view);
        shimmerTextView = findViewById(R.id.shimmer_text_view);
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(1500L);
        shimmer.start(shimmerTextView);
    }

    private void setupAdView() {
        GoogleNativeAdView googleNativeAdView = findViewById(R.id.google_native_ad_view);
        // Converts 180 dp to pixels so the ad area keeps the same physical size across screen
        // densities.
        googleNativeAdView.setHeight(ScreenUtil.dpToPx(180));
        googleNativeAdView.setNativeAdLoader(AdPlacementManager.getInstance().getSpareAd());
        googleNativeAdView.loadAd();
    }

    private void startTimer() {
        // Receivers are registered here, so the unregister calls in onDestroy rely on startTimer
        // having run.
        registerReceivers();
        timer = new PeriodicTask(0L, 10L, TimeUnit.SECONDS);
        timer.setListener(new PeriodicTask.TickListener() {
            @Override
            public void onTick() {
                // onTick may come from a non-UI thread, so the clock text is posted to the main
                // thread before touching the TextView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeView.setText(TimeFormatter.getCurrentTime());
                    }
                });
            }
        });
        timer.start();
    }

    private void registerReceivers() {
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and the display fills in without waiting for the next change.
        registerReceiver(batteryReceiver, batteryFilter);
        IntentFilter closeDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The system sends this when system dialogs should close, for example when Home is
        // pressed, and the receiver uses it to dismiss the lock screen.
        registerReceiver(closeDialogsReceiver, closeDialogsFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match registerReceivers exactly, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceivers();
        timer.stop();
    }

    private void unregisterReceivers() {
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(closeDialogsReceiver);
    }

    /**
     * Left empty so the back key cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                updateBattery(intent);
            }
        }
    };

    private void updateBattery(Intent intent) {
        // A missing extra counts as 0. The raw level is used directly as a percentage; for
        // example, 73 sets progress 73 and shows "73%".
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        batteryLevelProgress.setProgress(level);
        String levelText = level + "%";
        batteryLevelView.setText(levelText);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        String statusText;
        // Charging is split by plug source (AC, USB, wireless or other). A missing status extra
        // defaults to 0, which matches no case and falls through to the unknown text.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        statusText = getString(R.string.lock_screen_battery_status_charging_ac);
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        statusText = getString(R.string.lock_screen_battery_status_charging_usb);
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        statusText = getString(R.string.lock_screen_battery_status_charging_wireless);
                        break;
                    default:
                        statusText = getString(R.string.lock_screen_battery_status_charging);
                        break;
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusText = getString(R.string.lock_screen_battery_status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusText = getString(R.string.lock_screen_battery_status_full);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusText = getString(R.string.lock_screen_battery_status_not_charging);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusText = getString(R.string.lock_screen_battery_status_unknown);
                break;
            default:
                statusText = getString(R.string.lock_screen_battery_status_unknown);
                break;
        }
        batteryStatusView.setText(statusText);
        updateHighlights(level);
    }

    private void updateHighlights(int level) {
        // All three indicators are reset to normal first, so exactly one ends up highlighted.
        speedIconView.setImageResource(R.mipmap.lock_screen_speed_normal);
        speedTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_normal_color));
        continuousIconView.setImageResource(R.mipmap.lock_screen_continuous_normal);
        continuousTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_normal_color));
        trickleIconView.setImageResource(R.mipmap.lock_screen_trickle_normal);
        trickleTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_normal_color));
        // A level at or below 10 lights speed, at or above 90 lights trickle, and anything in
        // between lights continuous. For example, 10 gives speed, 11 gives continuous and 90 gives
        // trickle.
        if (level <= 10) {
            speedIconView.setImageResource(R.mipmap.lock_screen_speed_selected);
            speedTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_selected_color));
        } else if (level >= 90) {
            trickleIconView.setImageResource(R.mipmap.lock_screen_trickle_selected);
            trickleTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_selected_color));
        } else {
            continuousIconView.setImageResource(R.mipmap.lock_screen_continuous_selected);
            continuousTextView.setTextColor(ContextCompat.getColor(this, R.color.lock_screen_text_selected_color));
        }
    }

    private BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any close-system-dialogs broadcast finishes the screen, which is the second way out
            // besides the slide unlock.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                finish();
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // Android requires NEW_TASK when the context is not an activity, which lets this be called
        // from a service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
