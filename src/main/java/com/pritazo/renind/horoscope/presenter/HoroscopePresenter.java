/*
 * Drives the sign picker screen. start fills the grid and sets the eye icon from the
 * horoscopeShown preference. An eye click flips and saves that preference. Picking a sign saves
 * its index and sets RESULT_OK before closing, so the calling screen knows that a sign was chosen.
 */
package com.pritazo.renind.horoscope.presenter;

import android.app.Activity;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.analytics.HoroscopeAnalytics;
import com.pritazo.renind.horoscope.HoroscopeView;
import com.pritazo.renind.horoscope.bean.Horoscope;

/**
 * Lists the signs, stores the chosen one, and shows or hides the horoscope on the result page
 * (the eye).
 */
public class HoroscopePresenter {

    private HoroscopeView view;

    public HoroscopePresenter(HoroscopeView view) {
        this.view = view;
    }

    public void start() {
        view.showHoroscopes(Horoscope.all());
        // The eye icon reflects the stored preference, not a value kept in this presenter.
        showEye(AlarmClockApplication.getPreferences().horoscopeShown().get());
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.close();
                break;
            case R.id.eye_view:
                // Reads, inverts and writes back before the view is updated. For example, stored
                // true becomes false: false is saved, the close event is logged and the eye
                // closes. Nothing is logged when the horoscope is shown again.
                boolean shown = !AlarmClockApplication.getPreferences().horoscopeShown().get();
                AlarmClockApplication.getPreferences().horoscopeShown().put(shown);
                if (!shown) {
                    HoroscopeAnalytics.logHoroscopeClose();
                }
                showEye(shown);
                break;
        }
    }

    public void onHoroscopeClick(Horoscope horoscope) {
        AlarmClockApplication.getPreferences().horoscopeSign().put(horoscope.getIndex());
        HoroscopeAnalytics.logHoroscopeSet();
        // Set before close, so the caller gets OK; the back button closes without setting a
        // result, which leaves the activity's default RESULT_CANCELED.
        view.getActivity().setResult(Activity.RESULT_OK);
        view.close();
    }

    private void showEye(boolean shown) {
        if (shown) {
            view.openEye();
        } else {
            view.closeEye();
        }
    }
}
