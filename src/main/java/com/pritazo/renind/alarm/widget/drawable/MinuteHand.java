/*
 * Draws the white minute hand as one line from the canvas centre, 35% of the shorter side long;
 * setMinuteAndDraw stores the minute and draws at once.
 */
package com.pritazo.renind.alarm.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MinuteHand extends ClockDrawable {
    private int minute;

    public void setMinuteAndDraw(Canvas canvas, int minute) {
        this.minute = minute;
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        final float boxSize = 35.0f * Math.min(canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setStrokeWidth(boxSize / 2500f);
        // Maps minute m to (1 − m/30)·π: 0 gives π, pointing up, and 30 gives 0, pointing down; on
        // a 250-px canvas the hand is 87.5 px long and 3.5 px wide.
        float rad = (float) ((minute / 60.0f * -2.0f + 1.0f) * Math.PI);
        float w = (float) canvas.getWidth() / 2;
        float h = (float) canvas.getHeight() / 2;
        canvas.drawLine(w, h, (float) (w + Math.sin(rad) * (boxSize / 100)), (float) (h + Math.cos(rad) * (boxSize / 100)), paint);
    }
}
