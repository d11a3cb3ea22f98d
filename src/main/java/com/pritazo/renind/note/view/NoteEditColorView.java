/*
 * A colour swatch for the note editor. The noteColor XML attribute sets the swatch background, and
 * setSelectStatus shows or removes a selection ring over it.
 */
package com.pritazo.renind.note.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritazo.renind.ErrorLogger;
import com.pritazo.renind.R;

public class NoteEditColorView extends RelativeLayout {
    private View selectView;
    private View colorView;

    private int colorResId;

    public NoteEditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initViews, which applies colorResId to the inflated
        // swatch.
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NoteEditColorView);

        // The noteColor attribute holds the colour. -1 marks it as missing.
        colorResId = array.getResourceId(R.styleable.NoteEditColorView_noteColor, -1);

        // The TypedArray goes back to the system once the value is copied out, and it must not be
        // read after this.
        array.recycle();

        // A missing attribute is logged rather than thrown, so inflation carries on.
        if (-1 == colorResId) {
            ErrorLogger.log(new RuntimeException());
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.note_edit_color_view, this);

        colorView = findViewById(R.id.color_view);
        colorView.setBackgroundResource(colorResId);

        selectView = findViewById(R.id.select_view);
        selectView.setBackgroundResource(R.drawable.note_edit_color_select_ring);
    }

    public void setSelectStatus(boolean isSelected) {
        if (isSelected) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE means the unselected ring takes no layout space.
            selectView.setVisibility(View.GONE);
        }
    }
}
