/*
 * Full-screen settings menu whose entries all send their clicks to SettingsPresenter by view id.
 * The activity only binds views, shows the temperature item, and finishes when asked. Views are
 * bound before the presenter starts, because start immediately calls updateTemperatureItem.
 */
package com.pritazo.renind.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.base.activity.BaseActivity;
import com.pritazo.renind.settings.presenter.SettingsPresenter;

public class SettingsActivity extends BaseActivity implements SettingsView {

    private ImageView closeView;
    private LinearLayout weatherAlertLayout;
    private LinearLayout passwordLayout;
    private LinearLayout changeTemperatureLayout;
    private ImageView changeTemperatureImage;
    private TextView changeTemperatureText;
    private LinearLayout languageLayout;
    private LinearLayout permissionLayout;
    private LinearLayout shareLayout;

    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();

        initPresenter();
    }

    private void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(clickListener);
        weatherAlertLayout = findViewById(R.id.weather_alert_layout);
        weatherAlertLayout.setOnClickListener(clickListener);
        passwordLayout = findViewById(R.id.password_layout);
        passwordLayout.setOnClickListener(clickListener);
        changeTemperatureLayout = findViewById(R.id.change_temperature_layout);
        changeTemperatureLayout.setOnClickListener(clickListener);
        // The temperature image and text get no click listener; only their parent layout reacts to
        // taps.
        changeTemperatureImage = findViewById(R.id.change_temperature_image_view);
        changeTemperatureText = findViewById(R.id.change_temperature_text_view);
        languageLayout = findViewById(R.id.language_layout);
        languageLayout.setOnClickListener(clickListener);
        permissionLayout = findViewById(R.id.permission_layout);
        permissionLayout.setOnClickListener(clickListener);
        shareLayout = findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new SettingsPresenter(this);
        presenter.start();
    }


    @Override
    public void close() {
        finish();
    }

    /**
     * Called from the presenter's start and after each toggle, with the image and label the
     * presenter chooses for the stored unit.
     */
    @Override
    public void updateTemperatureItem(int imageResId, String text) {
        changeTemperatureImage.setImageResource(imageResId);
        changeTemperatureText.setText(text);
    }


    /**
     * All entries share this listener, and the presenter ignores ids it does not handle.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Lets the presenter launch other screens and the share chooser from this activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
