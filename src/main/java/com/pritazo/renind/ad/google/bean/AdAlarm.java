/*
 * Alarm subtype that only carries a NativeAdLoader, so an ad row can sit in the alarm list;
 * AlarmFragment ignores clicks on it.
 */
package com.pritazo.renind.ad.google.bean;

import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.alarm.bean.Alarm;

public class AdAlarm extends Alarm{

    private NativeAdLoader nativeAdLoader;

    public AdAlarm(NativeAdLoader nativeAdLoader) {
        this.nativeAdLoader = nativeAdLoader;
    }

    public NativeAdLoader getNativeAdLoader() {
        return nativeAdLoader;
    }

}
