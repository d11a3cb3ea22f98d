/*
 * An EditText that records an analytics event when the user copies or pastes through the text
 * context menu, then lets the normal copy or paste run.
 */
package com.pritazo.renind.note.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.pritazo.renind.analytics.NoteAnalytics;

public class NoteEditText extends AppCompatEditText {
    public NoteEditText(Context context) {
        super(context);
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.copy:
                NoteAnalytics.logNoteCopy();
                break;
            case android.R.id.paste:
                NoteAnalytics.logNotePaste();
                break;
            default:
                break;
        }
        // The super call still performs the action and its result is returned, so logging never
        // replaces a menu item's behaviour.
        return super.onTextContextMenuItem(id);
    }
}
