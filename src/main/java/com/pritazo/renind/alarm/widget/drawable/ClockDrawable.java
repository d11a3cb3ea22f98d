/*
 * Base for the clock parts: it keeps the alpha and color filter set on it for subclasses and
 * reports its opacity as unknown, so subclasses implement only draw.
 */
package com.pritazo.renind.alarm.widget.drawable;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class ClockDrawable extends Drawable {
    protected int alpha;
    protected ColorFilter colorFilter;

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
