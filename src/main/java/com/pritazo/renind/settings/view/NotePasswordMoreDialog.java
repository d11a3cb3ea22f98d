/*
 * Shows a small menu dialog pinned to the top-right of the screen whose remove entry opens
 * NotePasswordRemoveDialog and then closes this menu.
 */
package com.pritazo.renind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pritazo.renind.R;

public class NotePasswordMoreDialog extends Dialog {

    public NotePasswordMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);
        
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_note_password_more);

        findViewById(R.id.remove_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password check happens in the new dialog; this menu only hands off to it and
                // closes.
                new NotePasswordRemoveDialog(getContext()).show();

                if (NotePasswordMoreDialog.this.isShowing()) {
                    NotePasswordMoreDialog.this.dismiss();
                }
            }
        });

        Window window = NotePasswordMoreDialog.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Top and right gravity anchors the window to the top-right corner instead of the default
        // centre.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(params);
    }
}
