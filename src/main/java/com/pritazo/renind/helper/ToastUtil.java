/*
 * Shows long toasts, from a string resource id or from literal text, using the application
 * context. If showing fails, the exception is logged rather than thrown.
 */
package com.pritazo.renind.helper;

import android.widget.Toast;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.ErrorLogger;

public class ToastUtil {

    public static void showToast(int id) {
        try {
            // The int overload treats the value as a string resource id, so an int meant as text
            // throws Resources.NotFoundException, which is then caught and logged.
            Toast.makeText(AlarmClockApplication.getInstance(), id, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static void showToast(String text) {
        try {
            Toast.makeText(AlarmClockApplication.getInstance(), text, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }
}
