/*
 * Custom View that paints a scrolling column of strings and lets the user pick one by touch.
 * During a drag, touch events only change offset, and onDraw uses selectedIndex together with
 * offset to place five rows. On release the offset is rounded to whole rows, added into
 * selectedIndex and reset to zero. indexAt maps row positions to item indices, wrapping when
 * cycling is on and dropping positions past either end otherwise. Row height, and with it the
 * measured size, is text size times lineSpaceMultiplier.
 */
package com.pritazo.renind.alarm.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of text items. The selected item sits in the middle between two divider lines;
 * dragging moves the wheel and releasing it settles on the nearest item.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 3;

    private String[] items = new String[0];
    private int selectedIndex;
    /**
     * true means the ends do not wrap; false makes the wheel cyclic.
     */
    private boolean cycleDisable = true;
    private float lineSpaceMultiplier = 2f;
    private float offset; // drag distance in pixels, positive when dragged down
    private float lastY;
    private DividerConfig dividerConfig = new DividerConfig();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        setTextSize(20);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = multiplier;
        requestLayout();
    }

    public void setItems(String[] items, int selectedIndex) {
        // null is stored as an empty array, which onDraw and the touch handler treat as nothing to
        // show or select.
        this.items = items == null ? new String[0] : items;
        setSelectedIndex(selectedIndex);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float sp) {
        // Converts sp to pixels, including the user's font scale; the measured size depends on
        // this, hence requestLayout.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // With no items, selectedIndex keeps its old value.
        if (items.length > 0) {
            selectedIndex = Math.max(0, Math.min(index, items.length - 1));
        }
        offset = 0;
        invalidate();
    }

    private float itemHeight() {
        // Example: 60 px text with multiplier 2 gives 120 px rows.
        return textPaint.getTextSize() * lineSpaceMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 60 px text and 120 px rows this asks for 360 px high and 180 px wide; resolveSize
        // lets the parent's limits win.
        int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize((int) (textPaint.getTextSize() * 3), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Moves the selection by whole items, wrapping round when the wheel is cyclic. */
    private int indexAt(int index) {
        // Both callers return early on an empty list, since a count of 0 would make the modulo
        // below throw.
        int count = items.length;
        if (!cycleDisable) {
            // Java's % keeps the dividend's sign, so count is added before a second %: with 5
            // items, -1 maps to 4 and 7 maps to 2.
            return ((index % count) + count) % count;
        }
        // -1 marks a position past either end; onDraw skips it and the release handler clamps it.
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.length == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // Half the sum of ascent (negative) and descent is the distance from the baseline to the
        // middle of the text, so drawing at y minus it centres the glyphs on y.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
        // Whole rows dragged, plus the remainder within one row: with h = 100 and offset 130,
        // shift is 1 and rest is 30, so the item before the selection sits 30 px below the centre.
        int shift = Math.round(offset / h);
        float rest = offset - shift * h;
        // i runs from -2 to 2: the three visible rows plus one partly shown row at each edge.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(selectedIndex - shift + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * h + rest;
            // Only the row at position 0 is fully opaque; alpha is reset after the loop so the
            // paint is not left dimmed.
            textPaint.setAlpha(i == 0 ? 255 : 120);
            canvas.drawText(items[index], x, y - baseline, textPaint);
        }
        textPaint.setAlpha(255);
        dividerPaint.setColor(dividerConfig.color);
        dividerPaint.setStrokeWidth(dividerConfig.thickness);
        // Example: ratio 0.2 on a 300 px wide view gives a 30 px inset, so each line runs from x =
        // 30 to x = 270.
        float inset = getWidth() * dividerConfig.ratio / 2f;
        canvas.drawLine(inset, centerY - h / 2, getWidth() - inset, centerY - h / 2, dividerPaint);
        canvas.drawLine(inset, centerY + h / 2, getWidth() - inset, centerY + h / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag; returning true
                // makes the rest of the gesture come here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (items.length > 0) {
                    // Dragging down (positive offset) selects earlier items: index 5 with offset
                    // 130 and h 100 gives target 4.
                    int target = selectedIndex - Math.round(offset / itemHeight());
                    int index = indexAt(target);
                    // On a non-cyclic wheel, a target past either end clamps to the first or last
                    // item; setSelectedIndex also zeroes offset, so the wheel snaps without
                    // animation.
                    setSelectedIndex(index >= 0 ? index : (target < 0 ? 0 : items.length - 1));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Look of the two lines around the selected item: ratio is the share of the width left out,
     * split between both ends.
     */
    public static class DividerConfig {

        /**
         * The default 0 leaves no inset, so the lines span the full width.
         */
        private float ratio;
        private int color = Color.WHITE;
        private float thickness = 1f;

        public DividerConfig() {
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setThickness(float thickness) {
            this.thickness = thickness;
        }
    }
}
