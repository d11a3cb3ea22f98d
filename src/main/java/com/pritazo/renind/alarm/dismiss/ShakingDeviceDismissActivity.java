/*
 * Dismiss screen where the user shakes the device. It takes the locked-screen window and
 * DismissController from DismissActivity, then sets its own layout, shows the time and starts a
 * ShakeDismissController. That controller is given this activity, which implements
 * ShakingDeviceView. The static start and startPreview open the screen from any context with the
 * alarm and a preview flag.
 */
package com.pritazo.renind.alarm.dismiss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.controller.ShakeDismissController;
import com.pritazo.renind.alarm.parcel.AlarmUtils;

public class ShakingDeviceDismissActivity extends DismissActivity
        implements ShakingDeviceView {
    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;
    private TextView shakeTipView;

    private ShakeDismissController shakePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already started the base controller before this layout exists; the
        // views and the shake controller are created only after it returns.
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        // This private startPresenter is separate from the base class's private one of the same
        // name; both run, the base one first.
        startPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_shaking_device_dismiss);

        backgroundView = findViewById(R.id.bg_view);
        try {
            // If decoding the background image runs out of memory, the view falls back to the
            // primary colour.
            backgroundView.setImageResource(R.mipmap.shaking_device_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = findViewById(R.id.time_view);
        nameView = findViewById(R.id.name_view);
        shakeTipView = findViewById(R.id.shake_tip_view);
    }

    private void startPresenter() {
        refreshTime();

        shakePresenter = new ShakeDismissController(this);
        shakePresenter.start();
    }

    @Override
    public void refreshTime() {
        timeView.setText(AlarmUtils.currentTimeText());
    }

    @Override
    public void showName(String name) {
        nameView.setText(name);
    }

    @Override
    public void showShakeCount(int shakeCount) {
        String tipString = String.format(getString(R.string.shaking_to_dismiss), shakeCount);
        shakeTipView.setText(tipString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shake controller is stopped after the base class has unregistered from EventBus and
        // released its own controller.
        shakePresenter.stop();
    }

    public static void start(Context context, Alarm alarm) {
        launch(context, false, alarm);
    }

    public static void startPreview(Context context, Alarm alarm) {
        launch(context, true, alarm);
    }

    /**
     * Shared by start and startPreview. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * it, and putExtra with an Alarm requires Alarm to be Parcelable or Serializable.
     */
    private static void launch(Context context, boolean isPreview, Alarm alarm) {
        Intent intent = new Intent(context, ShakingDeviceDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", isPreview);
        intent.putExtra("ALARM", alarm);
        context.startActivity(intent);
    }
}
