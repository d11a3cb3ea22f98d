/*
 * Guides the user to let the app start automatically and keep running. onCreate picks a guide
 * image by manufacturer, asks for battery optimization exemption, and wires a next button that
 * opens the manufacturer's settings through OemAutoStartLauncher, records that auto start is
 * configured, starts the keep task and closes. A checkbox stores the never-ask flag that
 * startIfEnabled reads before launching this screen.
 */
package com.pritazo.renind.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.AppPreferences;
import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.presenter.KeepServiceStarter;
import com.pritazo.renind.analytics.AutoStartAnalytics;
import com.pritazo.renind.base.activity.BaseActivity;

public class AutoStartActivity extends BaseActivity {

    private AutoStartAnalytics analytics = new AutoStartAnalytics();
    private ImageView guideImage;
    private OemAutoStartLauncher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_autostart);

        launcher = new OemAutoStartLauncher(this);

        findViewById(R.id.auto_start_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The configured flag is stored and the keep task started whichever screen the
                // launcher ends up opening, including the app details fallback.
                launcher
                        .openForManufacturer();
                analytics.logAutoStartEnabled();
                AlarmClockApplication.getPreferences().autoStartConfigured().put(true);
                new KeepServiceStarter().startKeepTask();
                finish();
            }
        });

        guideImage = findViewById(R.id.auto_start_guide_image);
        // Only Samsung and Meizu get their own guide image; other devices keep whatever image the
        // layout sets.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            guideImage.setImageResource(R.mipmap.auto_start_samsung);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            guideImage.setImageResource(R.mipmap.auto_start_meizu);
        }
        ((CheckBox) findViewById(R.id.never_ask_again_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both checking and unchecking write the flag at once, so unchecking undoes an
                // earlier never-ask choice.
                new AppPreferences(AlarmClockApplication.getContext()).autoStartNeverAsk().put(isChecked);
            }
        });
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs on every creation, recreation included, and its result is ignored; it shows nothing
        // when the app is already exempt or the device is below Android 6.0.
        OemAutoStartLauncher.requestIgnoreBatteryOptimization(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged on every destroy, so the next-button path records both the enabled event and this
        // disabled event.
        analytics.logAutoStartDisabled();
    }

    /**
     * Returns without showing anything when the never-ask flag is set; a failed start is logged,
     * not thrown.
     */
    public static void startIfEnabled(Activity sourceActivity) {
        boolean neverShow = new AppPreferences(AlarmClockApplication.getContext()).autoStartNeverAsk().get();
        if (neverShow) {
            return;
        }
        try {
            sourceActivity.startActivity(new Intent(sourceActivity, AutoStartActivity.class));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Unlike startIfEnabled, this ignores the never-ask flag.
     */
    public static void launch(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, AutoStartActivity.class));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


}
