/*
 * Lets the language presenter close its screen and reach the hosting activity.
 */
package com.pritazo.renind.language;

import android.app.Activity;

public interface LanguageView {
    void close();
    Activity getActivity();
}
