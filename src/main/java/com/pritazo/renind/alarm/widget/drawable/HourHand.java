package com.pritazo.renind.alarm.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HourHand extends ClockDrawable {
    private float hour;

    public void setHourAndDraw(Canvas canvas, float hour) {
        this.hour = hour;
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        final float boxSize = 25.0f * Math.min(canvas.getWidth(), canvas.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setStrokeWidth(boxSize / 2000f);
        // Hour 0 gives π, pointing up because canvas y grows downward. 3 gives π/2, pointing
        // right, so the hand turns clockwise.
        float rad = (float) ((hour / 12.0f * -2.0f + 1.0f) * Math.PI);
        float w = (float) canvas.getWidth() / 2;
        float h = (float) canvas.getHeight() / 2;
        // On a 250 px canvas the hand is 62.5 px long with a 3.125 px stroke.
        canvas.drawLine(w, h, (float) (w + Math.sin(rad) * (boxSize / 100)), (float) (h + Math.cos(rad) * (boxSize / 100)), paint);
    }
}
