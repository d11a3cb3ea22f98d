/*
 * A RelativeLayout whose content the user drags to the right. A release that is fast or far enough
 * animates the content a full screen width over and then reports an unlock; a shorter release
 * springs it back to rest. onTouchEvent moves the content with scrollBy and feeds a
 * VelocityTracker, then starts a Scroller on release. computeScroll steps that animation each
 * frame. Scroll offsets are negative while the content sits to the right.
 */
package com.pritazo.renind.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pritazo.renind.helper.ScreenUtil;

public class SlideView extends RelativeLayout {
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastX;
    private float downX;
    private float moveX;
    private int screenWidth;
    /**
     * A third of the screen width. A width of 1080px gives 360, so releasing past 360px slides the
     * rest of the way even without a fling.
     */
    private int snapThreshold;

    private UnlockListener unlockListener;

    public SlideView(Context context) {
        super(context);
        init();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

        screenWidth = ScreenUtil.getScreenWidth();
        snapThreshold = screenWidth / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false on a down event that starts at an edge means the view gets none of that
        // gesture's later events.
        if (e.getAction() == MotionEvent.ACTION_DOWN && e.getEdgeFlags() != 0) {
            return false;
        }

        trackVelocity(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A touch during a settle animation freezes the content where it is, and the drag
                // continues from that offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = e.getRawX();
                lastX = downX;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = e.getRawX();
                // Positive when the finger moved left. With lastX 500 and moveX 520 this gives
                // -20, and scrollBy(-20) shifts the content 20px to the right.
                int diffX = (int) (lastX - moveX);
                int scrollX = getScrollX() + diffX;
                // A leftward move that would reach or pass the resting offset pins the content at
                // zero and rejects the event. This keeps the content from moving left of rest.
                if (diffX > 0 && scrollX >= 0) {
                    scrollTo(0, 0);
                    return false;
                }
                scrollBy(diffX, 0);
                lastX = moveX;
                break;
            }
            case MotionEvent.ACTION_UP: {
                int scrollX = getScrollX();
                int diffX = Math.abs(scrollX);
                // A release within touch slop of rest snaps back without animation.
                if (diffX > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    if (velocityTracker.getXVelocity() > minFlingVelocity
                            || diffX > snapThreshold) {
                        // This ends at -screenWidth. With width 1080 and scrollX -400, the scroll
                        // moves -680 and stops at -1080. A positive X velocity is a rightward
                        // fling.
                        scroller.startScroll(scrollX, 0, -(screenWidth - diffX), 0, 500);
                    } else {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, 500);
                    }
                    // The redraw calls computeScroll, which drives the animation.
                    invalidate();
                } else {
                    scrollTo(0, 0);
                }

                // The tracker is released on every up event, and trackVelocity obtains a new one
                // on the next event.
                recycleVelocityTracker();
                break;
            }
        }

        return true;
    }

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(e);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        boolean stepped = scroller.computeScrollOffset();
        if (stepped) {
            // Each step invalidates again, so computeScroll keeps running until the scroller
            // finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }

        // Checked only on a frame the scroller stepped, so onUnlock fires once, on the frame that
        // reaches full width, and not again on later draws.
        int scrollX = Math.abs(getScrollX());
        if (stepped && scrollX >= screenWidth) {
            if (unlockListener != null) {
                unlockListener.onUnlock();
            }
        }
    }

    public void setUnLockListener(UnlockListener listener) {
        this.unlockListener = listener;
    }

    public interface UnlockListener {
        void onUnlock();
    }
}
