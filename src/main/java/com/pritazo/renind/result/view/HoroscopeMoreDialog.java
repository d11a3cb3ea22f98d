/*
 * Shows a small menu dialog fixed to the top-right of its window with two actions. It reports the
 * chosen action to an optional ActionListener and then dismisses itself. The owner creates it, may
 * call setCallback and updatePosition with the anchor's on-screen coordinates, and then shows it.
 * Tapping the outer layout only dismisses it, with no callback.
 */
package com.pritazo.renind.result.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritazo.renind.R;
import com.pritazo.renind.helper.ScreenUtil;

public class HoroscopeMoreDialog extends Dialog {

    private RelativeLayout moreLayout;
    private TextView changeSignView;
    private TextView shareView;

    private ActionListener callback;

    public HoroscopeMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_horoscope_more);

        moreLayout = findViewById(R.id.horoscope_more_layout);
        moreLayout.setOnClickListener(clickListener);

        changeSignView = findViewById(R.id.change_sign_view);
        changeSignView.setOnClickListener(clickListener);

        shareView = findViewById(R.id.share_view);
        shareView.setOnClickListener(clickListener);

        // The window gravity is top-right, so the top and right padding set in updatePosition
        // place the menu relative to that corner.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(lp);
    }

    /**
     * Only index 1 of location is read, so the array needs at least two entries. y is clamped so
     * that a block 2 × 47dp tall still fits on screen. For example, with a screen height of 1920
     * px and 47dp = 141 px, a y of 1800 becomes 1920 - 282 = 1638. The top padding is then y minus
     * 27dp, and the right padding is 24dp.
     */
    public void updatePosition(int[] location) {
        int y = location[1];
        int controlHeight = 2 * ScreenUtil.dpToPx(47);
        int screenHeight = ScreenUtil.getScreenHeight();
        if (y + controlHeight > screenHeight) {
            y = screenHeight - controlHeight;
        }
        moreLayout.setPadding(0, y - ScreenUtil.dpToPx(27), ScreenUtil.dpToPx(24), 0);
    }

    /**
     * One listener serves all three views. Both actions notify the callback before dismissing, so
     * the listener runs while the dialog is still showing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.change_sign_view:
                    if (callback != null) {
                        callback.onChangeSign();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.share_view:
                    if (callback != null) {
                        callback.onShare();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.horoscope_more_layout:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    public interface ActionListener {

        void onChangeSign();

        void onShare();
    }
}
