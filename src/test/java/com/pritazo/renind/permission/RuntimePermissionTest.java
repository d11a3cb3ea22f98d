/*
 * Robolectric test that denying storage on first start finishes the main screen, and that the next
 * start shows a notice whose OK opens the app's settings page. AlarmScreens is given a runnable
 * that denies WRITE_EXTERNAL_STORAGE for the application instance. The first set of screens is
 * closed before a second MainActivity is built.
 */
package com.pritazo.renind.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.AlarmScreens;
import com.pritazo.renind.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionTest {

    @Test
    public void deniedStorageClosesTheAppAndTheNextStartPointsToTheAppSettings() {
        final String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        AlarmScreens screens = new AlarmScreens(new Runnable() {
            @Override
            public void run() {
                shadowOf(AlarmClockApplication.getInstance()).denyPermissions(storage);
            }
        });
        MainActivity main = screens.main.get();
        assertEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by hand with request code 10002, the way the framework would
        // deliver it after the prompt, and the activity is expected to finish.
        main.onRequestPermissionsResult(10002, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
        screens.close();

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        AlarmScreens.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(screens.app.getString(R.string.permission_storage),
                ((TextView) notice.findViewById(R.id.content_view)).getText());
        // OK on the notice starts ACTION_APPLICATION_DETAILS_SETTINGS with a package URI for this
        // app.
        notice.findViewById(R.id.ok_view).performClick();
        Intent settings = shadowOf(again.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pritazo.renind", settings.getDataString());
        again.pause().stop().destroy();
    }
}
