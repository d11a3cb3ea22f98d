/*
 * A dialog that asks for the note password and compares the typed text with the password stored in
 * the app preferences. A match calls PasswordListener.onPasswordCorrect and closes the dialog. A
 * mismatch turns the divider under the field to the error colour and leaves the dialog open. The
 * edit_password_view button closes it and opens NotePasswordActivity.
 */
package com.pritazo.renind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.settings.NotePasswordActivity;

public class NotePasswordDialog extends Dialog {

    private PasswordListener listener;

    private ImageView editPasswordView;
    private EditText passwordView;
    private View passwordDivider;
    private TextView cancelView;
    private TextView okView;

    public NotePasswordDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_password);

        editPasswordView = findViewById(R.id.edit_password_view);
        editPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the next screen starts, so it is not left behind
                // it.
                if (isShowing()) {
                    dismiss();
                }

                NotePasswordActivity.start(getContext());
            }
        });
        passwordView = findViewById(R.id.password_view);
        passwordDivider = findViewById(R.id.password_divider_view);
        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The stored password is read on each tap, so a change made in
                    // NotePasswordActivity applies on the next attempt.
                    String password = AlarmClockApplication.getPreferences().getNotePasswordPreference().get();
                    String typedPassword = String.valueOf(passwordView.getText());
                    // An empty stored password never matches, so with none set every attempt shows
                    // the error colour.
                    if (!TextUtils.isEmpty(password) && password.equals(typedPassword)) {
                        listener.onPasswordCorrect();
                        if (isShowing()) {
                            dismiss();
                        }
                    } else {
                        // 分割线变成错误色
                        passwordDivider.setBackgroundResource(R.color.note_password_divider_error_color);
                    }
                } else {
                    // With no listener registered, the tap gets the same error colour as a wrong
                    // password.
                    passwordDivider.setBackgroundResource(R.color.note_password_divider_error_color);
                }
            }
        });
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    /**
     * onPasswordCorrect is called once for a matching password, just before the dialog closes.
     */
    public interface PasswordListener {
        void onPasswordCorrect();
    }
}
