/*
 * Wraps SlideView's unlock callback so the slide dismiss screen hears of an unlock only once. Each
 * setLockListener call installs a new wrapper whose flag swallows every callback after the first.
 */
package com.pritazo.renind.alarm.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pritazo.renind.lockscreen.view.SlideView;

/**
 * The slide-to-unlock view of the slide dismiss screen: the lock screen's SlideView, reporting the
 * unlock once (SlideView reports it on every scroll step at full width).
 */
public class SlideLockView extends SlideView {

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockListener(final SlideLockListener listener) {
        setUnLockListener(new UnlockListener() {
            // Kept per wrapper, so calling setLockListener again starts a fresh single report.
            private boolean unlocked;

            @Override
            public void onUnlock() {
                // With a null listener the flag stays false and nothing is reported.
                if (!unlocked && listener != null) {
                    unlocked = true;
                    listener.onUnlock();
                }
            }
        });
    }

    public interface SlideLockListener {
        void onUnlock();
    }
}
