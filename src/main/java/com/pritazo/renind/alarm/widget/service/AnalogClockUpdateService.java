/*
 * Keeps the analog clock widget current. Both a PeriodicTimer created in onCreate and each start
 * command call refreshWidget. refreshWidget draws an AnalogClockView set to the current time into
 * a 250×250 bitmap and pushes it to every AnalogClockWidget instance. Each start command also
 * starts CoreService. The widget provider starts and stops this service through the static
 * helpers.
 */
package com.pritazo.renind.alarm.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pritazo.renind.R;
import com.pritazo.renind.alarm.parcel.PeriodicTimer;
import com.pritazo.renind.alarm.widget.AnalogClockWidget;
import com.pritazo.renind.alarm.widget.view.AnalogClockView;
import com.pritazo.renind.core.service.CoreService;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AnalogClockUpdateService extends Service {

    private PeriodicTimer ticker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built with 0 and 60 seconds; the timer keeps calling refreshWidget until onDestroy stops
        // it.
        ticker = new PeriodicTimer(0L, 60L, TimeUnit.SECONDS);
        ticker.setListener(new PeriodicTimer.TickListener() {
            @Override
            public void onTick() {
                refreshWidget();
            }
        });
        ticker.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshWidget();
        updateCore();
        // START_STICKY asks the system to recreate the service if it kills it, so the clock
        // resumes updating.
        return START_STICKY;
    }

    private void refreshWidget() {
        final AnalogClockView analogClockView = new AnalogClockView(getApplicationContext());

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_analog_clock);
        Bitmap bitmap = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        analogClockView.setTime(Calendar.getInstance());
        // The view is never attached to a window, so it gets its 250×250 bounds here, matching the
        // bitmap, before it is drawn.
        analogClockView.measure(250, 250);
        analogClockView.layout(0,0,250,250);
        analogClockView.draw(canvas);
        remoteViews.setImageViewBitmap(R.id.analog_clock_view, bitmap);

        ComponentName analogClockWidget = new ComponentName(AnalogClockUpdateService.this, AnalogClockWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AnalogClockUpdateService.this);
        // Updating by ComponentName replaces the views of all placed instances at once.
        appWidgetManager.updateAppWidget(analogClockWidget, remoteViews);
    }

    private void updateCore() {
        CoreService.startCoreService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ticker.stop();
    }

    public static void startAnalogClock(Context context) {
        context.startService(new Intent(context, AnalogClockUpdateService.class));
    }

    public static void stopAnalogClock(Context context) {
        context.stopService(new Intent(context, AnalogClockUpdateService.class));
    }
}
