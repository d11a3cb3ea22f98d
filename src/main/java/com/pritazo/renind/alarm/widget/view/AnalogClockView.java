/*
 * Draws an analog clock from one held Calendar: the face first, then the hour hand, then the
 * minute hand on top. The view never advances the time itself. Callers push a new Calendar through
 * setTime, which invalidates the view so that onDraw repaints from it.
 */
package com.pritazo.renind.alarm.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.pritazo.renind.alarm.widget.drawable.ClockFace;
import com.pritazo.renind.alarm.widget.drawable.HourHand;
import com.pritazo.renind.alarm.widget.drawable.MinuteHand;

import java.util.Calendar;

/**
 * The annotation lets RemoteViews inflate this class, as in an app widget layout.
 */
@RemoteViews.RemoteView
public class AnalogClockView extends ImageView {

    private Calendar time;
    private ClockFace face;
    private HourHand hourHand;
    private MinuteHand minuteHand;

    public AnalogClockView(Context context) {
        super(context);
        init();
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The time is taken once at construction and stays fixed until setTime replaces it.
        time = Calendar.getInstance();
        face = new ClockFace();
        hourHand = new HourHand();
        minuteHand = new MinuteHand();
    }

    /**
     * Calendar.HOUR is 12-hour based (0-11). At 3:30 this gives hours = 3 + 30/60 = 3.5, so the
     * hour hand sits halfway between 3 and 4, while the minute hand gets the whole 30.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Get minutes (0-59)
        int minutes = time.get(Calendar.MINUTE);
        // Incorporate a decimal value based on the current number of minutes
        float hours = time.get(Calendar.HOUR) + minutes / 60f;
        face.draw(canvas);
        hourHand.setHourAndDraw(canvas, hours);
        minuteHand.setMinuteAndDraw(canvas, minutes);
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
        // invalidate schedules a redraw, so the hands move without any other call.
        invalidate();
    }

}
