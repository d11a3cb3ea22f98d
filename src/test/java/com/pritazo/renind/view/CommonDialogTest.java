/*
 * Checks that CommonDialog's cancel button calls only the cancel listener and closes the dialog.
 * The setters return the dialog, so the listeners are chained onto the constructor.
 */
package com.pritazo.renind.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.pritazo.renind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set up host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cancelRunsOnlyTheCancelListener() {
        // Each listener appends its name, so exactly "cancel" proves the action listener never
        // ran.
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
