/*
 * Converts density-independent pixels to screen pixels using the display metrics of the given
 * context.
 */
package com.pritazo.renind.alarm.view.wheel;

import android.content.Context;
import android.util.TypedValue;

public class WheelUtils {

    /**
     * The result is dp times display density, unrounded: 10 dp at density 3.0 gives 30.0.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

}
