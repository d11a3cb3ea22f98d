/*
 * Operations the horoscope presenter calls on its screen: close it, show the list, toggle the eye
 * icon and get the activity.
 */
package com.pritazo.renind.horoscope;

import android.app.Activity;

import com.pritazo.renind.horoscope.bean.Horoscope;

import java.util.List;

public interface HoroscopeView {
    void close();
    void showHoroscopes(List<Horoscope> horoscopes);
    void openEye();
    void closeEye();
    Activity getActivity();
}
