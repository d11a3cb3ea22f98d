/*
 * Draws the white dial: sixty ticks on a circle of 95% of half the shorter canvas side, every
 * fifth one longer and twice as thick, plus a centre dot.
 */
package com.pritazo.renind.alarm.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ClockFace extends ClockDrawable {

    @Override
    public void draw(Canvas canvas) {
        // For a 250×250 canvas boxSize is 1250, giving strokes of about 1.04 px, ticks of 12.5 px,
        // long ticks of 25 px and a radius of 118.75 px.
        final float boxSize = 5.0f * Math.min(canvas.getWidth(), canvas.getHeight());
        final float strokeSize = boxSize / 1200;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        float w = (float) canvas.getWidth() / 2;
        float h = (float) canvas.getHeight() / 2;
        final float radius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2.0f * 0.95f;
        final float tickLength = boxSize / 100;
        final float bigTickLength = boxSize / 50;
        for (int i = 0; i < 60; i++) {
            boolean isBig = false;
            if (i % 5 == 0) {
                isBig = true;
            }
            paint.setStrokeWidth(isBig ? strokeSize * 2.0f : strokeSize);
            float angle = (float) (i / 60.0f * (2.0 * Math.PI));
            // Each tick runs inward from the rim; i = 0 lands straight below the centre, since cos
            // 0 is 1 and canvas y grows downward.
            canvas.drawLine((float) (w + Math.sin(angle) * (radius - (isBig ? bigTickLength : tickLength))), (float) (h + Math.cos(angle) * (radius - (isBig ? bigTickLength : tickLength))),
                    (float) (w + Math.sin(angle) * radius), (float) (h + Math.cos(angle) * radius), paint);
        }
        canvas.drawCircle(w, h, boxSize / 500, paint);
    }
}
