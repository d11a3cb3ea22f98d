package com.pritazo.renind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.permission.RuntimePermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(CommonDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void storageNoticeShowsItsTextsAndOkOpensTheAppSettings() {
        AlarmClockApplication.getPreferences().storagePermissionDenied().put(true);
        RuntimePermissionHelper.requestStoragePermission(activity);

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_notice), text(dialog, R.id.title_view));
        assertEquals(activity.getString(R.string.permission_storage), text(dialog, R.id.content_view));
        assertEquals(activity.getString(R.string.common_ok), text(dialog, R.id.ok_view));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_view).getVisibility());

        dialog.findViewById(R.id.ok_view).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelRunsOnlyTheCancelListener() {
        final StringBuilder calls = new StringBuilder();
        CommonDialog dialog = new CommonDialog(activity)
                .setTitleText("t")
                .setActionListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onAction(CommonDialog dialog) {
                        calls.append("ok");
                    }
                })
                .setCancelListener(new CommonDialog.DialogCancelListener() {
                    @Override
                    public void onCancel(CommonDialog dialog) {
                        calls.append("cancel");
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.cancel_view).performClick();
        assertEquals("cancel", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
