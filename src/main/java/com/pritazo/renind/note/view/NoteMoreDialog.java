/*
 * A popup menu dialog pinned to the top-right of its window that offers delete, lock and share for
 * one note. The caller stores the note with setNote, registers a NoteMoreActionListener and aligns
 * the menu with updatePosition. Each action hands the stored note to the listener and then closes
 * the dialog. Tapping the surrounding note_more_layout closes it without any action.
 */
package com.pritazo.renind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritazo.renind.R;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.note.bean.Note;

public class NoteMoreDialog extends Dialog {

    private RelativeLayout noteMoreLayout;
    private LinearLayout deleteLayout;
    private LinearLayout lockLayout;
    private LinearLayout shareLayout;

    /**
     * Passed unchanged to the listener; it is null until setNote is called.
     */
    private Note note;

    private NoteMoreActionListener actionListener;

    public NoteMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_more);

        noteMoreLayout = findViewById(R.id.note_more_layout);
        // The outer layout shares the click listener, so a tap anywhere outside the three items
        // reaches the dismiss-only case.
        noteMoreLayout.setOnClickListener(clickListener);
        deleteLayout = findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(clickListener);
        lockLayout = findViewById(R.id.lock_layout);
        lockLayout.setOnClickListener(clickListener);
        shareLayout = findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(clickListener);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window stays pinned to the top-right; updatePosition moves the items with padding
        // rather than by moving the window.
        attributes.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(attributes);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.note_more_layout:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.delete_layout:
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    if (actionListener != null) {
                        actionListener.onDelete(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.lock_layout:
                    if (actionListener != null) {
                        actionListener.onLock(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.share_layout:
                    if (actionListener != null) {
                        actionListener.onShare(note);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setNote(Note note) {
        this.note = note;
    }

    public void updatePosition(int[] location) {
        // Only the y value of location is used. The menu is taken as three rows of 44 dp, and a
        // menu that would run past the screen bottom is clamped to end at it. With 44 dp = 132 px
        // and a 1920 px screen, totalHeight is 396, so a top of 1700 becomes 1524 while a top of
        // 800 stays.
        int top = location[1];
        int itemHeight = ScreenUtil.dpToPx(44);
        int totalHeight = 3 * itemHeight;
        int screenHeight = ScreenUtil.getScreenHeight();
        if (top + totalHeight > screenHeight) {
            top = screenHeight - totalHeight;
        }

        // 重新设置弹框位置
        noteMoreLayout.setPadding(0, top, ScreenUtil.dpToPx(32), 0);
    }

    public void setActionListener(NoteMoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callback for the three menu actions; each receives whatever note setNote last stored.
     */
    public interface NoteMoreActionListener {
        void onDelete(Note note);

        void onLock(Note note);

        void onShare(Note note);
    }
}
