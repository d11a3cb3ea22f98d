/*
 * Connects the digital clock widget to DigitalClockUpdateService. Update requests start the
 * service, and removing the final instance stops it. Enable and disable events go only to
 * analytics logging.
 */
package com.pritazo.renind.alarm.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import com.pritazo.renind.alarm.widget.service.DigitalClockUpdateService;
import com.pritazo.renind.analytics.DigitalWidgetAnalytics;

public class DigitalClockWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        DigitalWidgetAnalytics.logDigitalWidgetEnabled();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        DigitalWidgetAnalytics.logDigitalWidgetDisabled();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A running service just receives another start command, which refreshes the time and date
        // text immediately.
        DigitalClockUpdateService.startDigitalClock(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ComponentName digitalClockWidget = new ComponentName(context, DigitalClockWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] widgets = appWidgetManager.getAppWidgetIds(digitalClockWidget);

        // The ids are read after the deletion, so an empty array means no digital widget is left
        // and the service can end along with its ticker.
        if (widgets.length <= 0) {
            DigitalClockUpdateService.stopDigitalClock(context);
        }
    }
}
