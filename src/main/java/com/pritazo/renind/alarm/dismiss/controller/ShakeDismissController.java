/*
 * Dismisses the alarm after the device has been shaken three times. The constructor registers a
 * ShakeDetector with the system sensor service. Each detected shake lowers a shared counter, gives
 * vibration feedback and shows the count left; at zero it unregisters and calls host.dismiss. stop
 * unregisters early.
 */
package com.pritazo.renind.alarm.dismiss.controller;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.alarm.bean.Alarm;
import com.pritazo.renind.alarm.dismiss.ShakingDeviceView;
import com.pritazo.renind.alarm.dismiss.playback.ShakeDetector;
import com.pritazo.renind.helper.SystemUtil;

/**
 * Shake device to dismiss alarm.
 */
public class ShakeDismissController {

    private ShakingDeviceView host;
    private ShakeDetector shakeDetector;
    /**
     * Counts down from 3 on each shake: 3, then 2, 1, 0, and dismissal happens at 0.
     */
    private int shakeCount = 3;

    private ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
        @Override
        public void onShake() {
            // Dismiss the alarm after shaking 3 times.
            if (--shakeCount <= 0) {
                // Unregistering before dismissing stops later shakes from calling dismiss again.
                shakeDetector.unregister();
                host.dismiss();
            }
            // Vibrate as feedback
            Alarm alarm = host.getAlarm();
            if (alarm != null && 1 != alarm.getSoundType()) {
                SystemUtil.vibrate();
            }
            host.showShakeCount(shakeCount);
        }
    };

    public ShakeDismissController(ShakingDeviceView dismissView) {
        this.host = dismissView;
        SensorManager sensorManager =
                (SensorManager) AlarmClockApplication.getInstance().getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector(shakeListener);
        // Registered here, so shakes are counted even before start runs.
        shakeDetector.register(sensorManager);
    }

    /**
     * Start the controller.
     */
    public void start() {
        Alarm alarm = host.getAlarm();
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.showName(alarm.getName());
        }
        host.showShakeCount(shakeCount);
    }

    public void stop() {
        shakeDetector.unregister();
    }
}
