/*
 * Builds its layout in the constructor and sends both buttons' clicks to its own onClick. Each
 * setter returns the dialog, so a caller chains them and ends with show. They only change views or
 * fields, so their order does not matter.
 */
package com.pritazo.renind.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import com.pritazo.renind.R;

/**
 * A title, a message, an OK button and a Cancel button. OK runs the action listener and Cancel the
 * cancel listener; either closes the dialog.
 */
public class CommonDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Called on OK with the dialog itself, before it closes.
     */
    public interface DialogActionListener {
        void onAction(CommonDialog dialog);
    }

    /**
     * Called only from the Cancel button; closing by back or an outside tap does not reach it.
     */
    public interface DialogCancelListener {
        void onCancel(CommonDialog dialog);
    }

    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView okView;

    private DialogActionListener actionListener;
    private DialogCancelListener cancelListener;

    public CommonDialog(Context context) {
        // The layout must contain the four view ids looked up below.
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_view);
        cancelView = findViewById(R.id.cancel_view);
        okView = findViewById(R.id.ok_view);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonDialog setMessageText(String message) {
        contentView.setText(message);
        return this;
    }

    /**
     * The label of the OK button.
     */
    public CommonDialog setPositiveButton(int textId) {
        okView.setText(textId);
        return this;
    }

    public CommonDialog withCancelable(boolean cancelable) {
        // With false, back and outside taps no longer close the dialog, leaving only the two
        // buttons.
        setCancelable(cancelable);
        return this;
    }

    /**
     * The visibility of the Cancel button, e.g. View.GONE for an OK-only notice.
     */
    public CommonDialog withButtonVisibility(int visibility) {
        cancelView.setVisibility(visibility);
        return this;
    }

    public CommonDialog setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
        return this;
    }

    public CommonDialog setCancelListener(DialogCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            // A missing listener is allowed; the click still closes the dialog.
            if (actionListener != null) {
                actionListener.onAction(this);
            }
        } else if (v == cancelView) {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
        }
        // Runs after the listener, so the listener sees the dialog still showing and need not
        // dismiss it itself.
        dismiss();
    }

}
