/*
 * Keeps the digital clock widget showing the current time and date. onCreate caches localised
 * weekday and month names and starts a PeriodicTimer. Both the timer ticks and each start command
 * call refreshWidget, which formats the time and date and pushes both texts to every
 * DigitalClockWidget instance. Start commands also start CoreService. The widget provider controls
 * the service through the static helpers.
 */
package com.pritazo.renind.alarm.widget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.alarm.parcel.PeriodicTimer;
import com.pritazo.renind.alarm.widget.DigitalClockWidget;
import com.pritazo.renind.core.service.CoreService;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DigitalClockUpdateService extends Service {

    /**
     * Localised weekday names, read from resources once in onCreate and returned by getDayName;
     * they keep the language in effect when the service was created.
     */
    private String sundayName;
    private String mondayName;
    private String tuesdayName;
    private String wednesdayName;
    private String thursdayName;
    private String fridayName;
    private String saturdayName;

    /**
     * Localised month names, cached the same way and returned by getMonthName.
     */
    private String januaryName;
    private String februaryName;
    private String marchName;
    private String aprilName;
    private String mayName;
    private String juneName;
    private String julyName;
    private String augustName;
    private String septemberName;
    private String octoberName;
    private String novemberName;
    private String decemberName;

    private PeriodicTimer ticker;

    @Override
    public void onCreate() {
        super.onCreate();
        sundayName = AlarmClockApplication.getContext().getString(R.string.common_sunday);
        mondayName = AlarmClockApplication.getContext().getString(R.string.common_monday);
        tuesdayName = AlarmClockApplication.getContext().getString(R.string.common_tuesday);
        wednesdayName = AlarmClockApplication.getContext().getString(R.string.common_wednesday);
        thursdayName = AlarmClockApplication.getContext().getString(R.string.common_thursday);
        fridayName = AlarmClockApplication.getContext().getString(R.string.common_friday);
        saturdayName = AlarmClockApplication.getContext().getString(R.string.common_saturday);

        januaryName = AlarmClockApplication.getContext().getString(R.string.common_january);
        februaryName = AlarmClockApplication.getContext().getString(R.string.common_february);
        marchName = AlarmClockApplication.getContext().getString(R.string.common_march);
        aprilName = AlarmClockApplication.getContext().getString(R.string.common_april);
        mayName = AlarmClockApplication.getContext().getString(R.string.common_may);
        juneName = AlarmClockApplication.getContext().getString(R.string.common_june);
        julyName = AlarmClockApplication.getContext().getString(R.string.common_july);
        augustName = AlarmClockApplication.getContext().getString(R.string.common_august);
        septemberName = AlarmClockApplication.getContext().getString(R.string.common_september);
        octoberName = AlarmClockApplication.getContext().getString(R.string.common_october);
        novemberName = AlarmClockApplication.getContext().getString(R.string.common_november);
        decemberName = AlarmClockApplication.getContext().getString(R.string.common_december);
        // Built with 0 and 10 seconds; the timer calls refreshWidget on each tick until onDestroy
        // stops it.
        ticker = new PeriodicTimer(0L, 10L, TimeUnit.SECONDS);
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
        // START_STICKY asks the system to recreate the service after killing it, so refreshes
        // resume.
        return START_STICKY;
    }

    private void refreshWidget() {
        // A fresh RemoteViews carries both texts; updating by ComponentName applies them to all
        // placed DigitalClockWidget instances.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_digital_clock);
        remoteViews.setTextViewText(R.id.time_view, formatTime());
        remoteViews.setTextViewText(R.id.date_view, formatDate());

        ComponentName digitalClockWidget = new ComponentName(DigitalClockUpdateService.this, DigitalClockWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(DigitalClockUpdateService.this);
        appWidgetManager.updateAppWidget(digitalClockWidget, remoteViews);
    }

    /**
     * Builds a 24-hour "HH:mm" string by zero-padding each field below 10: 21:05 gives "21:05" and
     * 7:03 in the morning gives "07:03".
     */
    private String formatTime() {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, so midnight yields "00".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            buffer.append("0").append(hour);
        } else {
            buffer.append(hour);
        }
        buffer.append(":");
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10) {
            buffer.append("0").append(minute);
        } else {
            buffer.append(minute);
        }
        return buffer.toString();
    }

    /**
     * Builds "<weekday>, <month> <day>" from the cached names; the day of month is not padded, so
     * Tuesday 5 March gives the Tuesday name, a comma, the March name and 5.
     */
    private String formatDate() {
        StringBuffer buffer = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, while MONTH starts at JANUARY = 0; the
        // switches below match on these constants.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        buffer.append(getDayName(day)).append(", ");
        int month = calendar.get(Calendar.MONTH);
        buffer.append(getMonthName(month)).append(" ");
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        buffer.append(dayOfMonth);
        return buffer.toString();
    }

    /**
     * Maps a Calendar weekday constant to its cached name; any value outside 1–7 falls back to the
     * Sunday name.
     */
    private String getDayName(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return sundayName;
            case Calendar.MONDAY:
                return mondayName;
            case Calendar.TUESDAY:
                return tuesdayName;
            case Calendar.WEDNESDAY:
                return wednesdayName;
            case Calendar.THURSDAY:
                return thursdayName;
            case Calendar.FRIDAY:
                return fridayName;
            case Calendar.SATURDAY:
                return saturdayName;
            default:
                return sundayName;
        }
    }

    /**
     * Maps a zero-based Calendar month to its cached name; values outside 0–11 fall back to the
     * January name.
     */
    private String getMonthName(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return januaryName;
            case Calendar.FEBRUARY:
                return februaryName;
            case Calendar.MARCH:
                return marchName;
            case Calendar.APRIL:
                return aprilName;
            case Calendar.MAY:
                return mayName;
            case Calendar.JUNE:
                return juneName;
            case Calendar.JULY:
                return julyName;
            case Calendar.AUGUST:
                return augustName;
            case Calendar.SEPTEMBER:
                return septemberName;
            case Calendar.OCTOBER:
                return octoberName;
            case Calendar.NOVEMBER:
                return novemberName;
            case Calendar.DECEMBER:
                return decemberName;
            default:
                return januaryName;
        }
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
        // Stopping the ticker here means no tick calls refreshWidget after the service ends.
        ticker.stop();
    }

    /**
     * start delivers a start command, which causes an immediate refresh; stop ends the service,
     * and its onDestroy stops the ticker.
     */
    public static void startDigitalClock(Context context) {
        context.startService(new Intent(context, DigitalClockUpdateService.class));
    }

    public static void stopDigitalClock(Context context) {
        context.stopService(new Intent(context, DigitalClockUpdateService.class));
    }
}
