/*
 * Base for the single-choice settings dialogs. The constructor builds a RadioGroup in code with
 * one button per label resource id and checks the button at the selected position. Each button
 * gets a click handler that calls the subclass's onOptionSelected with that position and then
 * closes the dialog. Subclasses only supply the labels and pass the position on to their own
 * listener.
 */
package com.pritazo.renind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pritazo.renind.R;

/**
 * Radio-list dialog built from label strings: option i reports i. Any tap on an option reports it
 * and closes the dialog; closing it otherwise reports nothing.
 */
abstract class ChoiceListDialog extends Dialog {

    /**
     * labels holds string resource ids; a selected value outside 0..labels.length-1 leaves every
     * button unchecked.
     */
    ChoiceListDialog(Context context, int[] labels, int selected) {
        super(context, R.style.CommonDialogStyle);
        RadioGroup radioGroup = new RadioGroup(context);
        // 16 dp in pixels, truncated to int: at density 2.0 this is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        radioGroup.setPadding(padding, padding, padding, padding);
        radioGroup.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < labels.length; i++) {
            final int option = i;
            RadioButton button = new RadioButton(context);
            // Ids start at 1, so no button gets id 0 or View.NO_ID; RadioGroup.check finds the
            // button by its id.
            button.setId(i + 1);
            button.setText(labels[i]);
            radioGroup.addView(button);
            if (i == selected) {
                radioGroup.check(button.getId());
            }
            // A click listener, not a checked-change listener, so tapping the option that is
            // already checked still reports it and closes the dialog.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionSelected(option);
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
        setContentView(radioGroup);
    }

    /**
     * Called on the UI thread with the tapped position, before the dialog is dismissed.
     */
    abstract void onOptionSelected(int option);

}
