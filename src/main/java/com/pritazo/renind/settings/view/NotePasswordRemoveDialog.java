/*
 * Asks for the current note password and, only when it matches the stored one, clears it, starts
 * NoteUnlockAllTask and posts NotePasswordRemoveEvent before closing. A wrong or empty entry keeps
 * the dialog open and turns the divider under the input to the error colour.
 */
package com.pritazo.renind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.note.task.NoteUnlockAllTask;
import com.pritazo.renind.settings.event.NotePasswordRemoveEvent;

public class NotePasswordRemoveDialog extends Dialog {

    private EditText passwordView;
    /**
     * Recoloured to flag a failed check; nothing in this dialog sets it back.
     */
    private View passwordDividerView;

    public NotePasswordRemoveDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_note_password_remove);

        passwordView = findViewById(R.id.password_view);

        passwordDividerView = findViewById(R.id.password_divider_view);

        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotePasswordRemoveDialog.this.isShowing()) {
                    NotePasswordRemoveDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = AlarmClockApplication.getPreferences().getNotePasswordPreference().get();
                String inputPassword = String.valueOf(passwordView.getText());
                // An empty stored password counts as a failure, so with no password set every
                // attempt shows the error, even a blank entry. The comparison is exact and
                // case-sensitive.
                if (TextUtils.isEmpty(password) || !password.equals(inputPassword)) {
                    passwordDividerView.setBackgroundResource(R.color.note_password_divider_error_color);
                } else {
                    // Storing an empty string is what the check above treats as no password being
                    // set.
                    AlarmClockApplication.getPreferences().getNotePasswordPreference().put("");

                    new NoteUnlockAllTask().execute();

                    new NotePasswordRemoveEvent().post();

                    if (NotePasswordRemoveDialog.this.isShowing()) {
                        NotePasswordRemoveDialog.this.dismiss();
                    }
                }
            }
        });
    }
}
