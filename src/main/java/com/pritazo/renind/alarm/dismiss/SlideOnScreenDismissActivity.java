/*
 * Dismiss screen where the user slides a lock control. On top of DismissActivity's window and
 * controller, it sets its layout, shows the time and asks an AlarmNameController to show the
 * alarm's name. When the slide completes, it dismisses through the base controller. The static
 * start and startPreview open the screen with the alarm and a preview flag.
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
import com.pritazo.renind.alarm.dismiss.controller.AlarmNameController;
import com.pritazo.renind.alarm.parcel.AlarmUtils;
import com.pritazo.renind.alarm.view.SlideLockView;

public class SlideOnScreenDismissActivity extends DismissActivity
        implements SlideOnScreenView
{
    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;
    private SlideLockView lockView;

    private AlarmNameController slidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are created only after super.onCreate has already started the base controller.
        super.onCreate(savedInstanceState);
        setUp();
    }

    private void setUp() {
        initViews();
        startPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_slide_on_screen_dismiss);

        backgroundView = findViewById(R.id.bg_view);
        try {
            // If the background image cannot be decoded for lack of memory, the primary colour is
            // used instead.
            backgroundView.setImageResource(R.mipmap.slide_on_screen_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = findViewById(R.id.time_view);

        nameView = findViewById(R.id.name_view);

        lockView = findViewById(R.id.slide_lock_view);
        // lockListener is already set here, because field initialisers run at construction, before
        // onCreate.
        lockView.setLockListener(lockListener);
    }

    private void startPresenter() {
        refreshTime();

        slidePresenter = new AlarmNameController(this);
        // The name controller is used only for this one call; no other lifecycle step touches it.
        slidePresenter.showAlarmName();
    }

    @Override
    public void refreshTime() {
        timeView.setText(AlarmUtils.currentTimeText());
    }

    @Override
    public void showName(String name) {
        nameView.setText(name);
    }

    /**
     * Completing the slide calls the inherited dismiss, which hands the result to the base
     * controller's finishWithResult.
     */
    private SlideLockView.SlideLockListener lockListener = new SlideLockView.SlideLockListener() {
        @Override
        public void onUnlock() {
            dismiss();
        }
    };

    public static void start(Context context, Alarm alarm) {
        launch(context, false, alarm);
    }

    public static void startPreview(Context context, Alarm alarm) {
        launch(context, true, alarm);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a start from a non-activity context, and the Alarm extra needs
     * Alarm to be Parcelable or Serializable.
     */
    private static void launch(Context context, boolean isPreview, Alarm alarm) {
        Intent intent = new Intent(context, SlideOnScreenDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", isPreview);
        intent.putExtra("ALARM", alarm);
        context.startActivity(intent);
    }
}
