/*
 * Connects the analog clock home-screen widget to AnalogClockUpdateService. Every update request
 * starts the service, which redraws the clock. Deleting the last placed instance stops the
 * service. Enabling and disabling the widget are only logged to analytics.
 */
package com.pritazo.renind.alarm.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import com.pritazo.renind.alarm.widget.service.AnalogClockUpdateService;
import com.pritazo.renind.analytics.AnalogWidgetAnalytics;

public class AnalogClockWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AnalogWidgetAnalytics.logAnalogWidgetEnabled();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AnalogWidgetAnalytics.logAnalogWidgetDisabled();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // If the service is already running, this only delivers another onStartCommand, which
        // redraws the widget at once.
        AnalogClockUpdateService.startAnalogClock(context);
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ComponentName analogClockWidget = new ComponentName(context, AnalogClockWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgets = appWidgetManager.getAppWidgetIds(analogClockWidget);

        // getAppWidgetIds lists the instances still placed after the deletion; once none remain,
        // nothing is left to draw, so the update service is stopped.
        if (widgets.length <= 0) {
            AnalogClockUpdateService.stopAnalogClock(context);
        }
    }
}
