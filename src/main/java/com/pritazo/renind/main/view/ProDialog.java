/*
 * Shows the upgrade prompt dialog in the shared dialog style, with two buttons that share one
 * click listener. Cancel only closes the dialog. OK closes it, opens the store page for the pro
 * package and logs a go-premium event.
 */
package com.pritazo.renind.main.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pritazo.renind.R;
import com.pritazo.renind.analytics.SettingsAnalytics;
import com.pritazo.renind.rating.RatingUtils;

public class ProDialog extends Dialog {

    // Click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons dispatch by view id. Each case checks isShowing before dismissing, so a
            // tap that arrives after the dialog has already closed does not dismiss it a second
            // time.
            switch (v.getId()) {

                case R.id.cancel_view: {
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                }

                case R.id.ok_view: {
                    if (isShowing()) {
                        dismiss();
                    }
                    RatingUtils.openStorePage(getContext(), "com.example.renind.pro");
                    // Analytics
                    SettingsAnalytics.logGoPremiumClicked();
                    break;
                }
            }
        }
    };

    public ProDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        init();
    }

    private void init() {

        // The content view has to be set before the lookups below. Otherwise findViewById returns
        // null and setOnClickListener throws.
        setContentView(R.layout.dialog_pro);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }
}
