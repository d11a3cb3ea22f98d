/*
 * Callbacks a dismiss screen offers: refresh time, close, relaunch, expose its activity.
 */
package com.pritazo.renind.alarm.dismiss;

import android.app.Activity;

public interface DismissView {
    void refreshTime();

    void finishDismiss();

    void relaunch();

    Activity getActivity();
}
