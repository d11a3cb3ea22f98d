/*
 * Dialog with one text field preset to the current name. The OK handler passes the field's text to
 * the listener on the UI thread and only then closes the dialog; cancel only closes it.
 */
package com.pritazo.renind.alarm.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pritazo.renind.R;

/**
 * Edits the alarm name. OK reports the text, which may be empty; cancel reports nothing.
 */
public class AlarmNameDialog extends Dialog {

    /**
     * May be null; OK then just closes the dialog.
     */
    private NameChangedListener listener;
    private EditText nameEditView;

    public AlarmNameDialog(Activity activity, String name, NameChangedListener listener) {
        super(activity, R.style.CommonDialogStyle);
        this.listener = listener;
        setContentView(R.layout.dialog_alarm_name);

        nameEditView = findViewById(R.id.name_edit_view);
        // A null name leaves the field empty, since TextView treats null text as empty.
        nameEditView.setText(name);
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AlarmNameDialog.this.listener != null) {
                    // The text is passed as typed, untrimmed, so blank or whitespace-only names
                    // reach the listener unchanged.
                    AlarmNameDialog.this.listener.onNameChanged(nameEditView.getText().toString());
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public interface NameChangedListener {
        void onNameChanged(String name);
    }

}
