/*
 * Runs a listener callback again and again on a background executor at a fixed rate. The
 * constructor fixes the initial delay, the period and the unit. start() replaces any running
 * executor with a new schedule, and stop() shuts it down. setListener works before or after start,
 * because each tick reads the current listener.
 */
package com.pritazo.renind.lockscreen.timer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicTask {
    private long initialDelay;
    private long period;
    private TimeUnit unit;
    private ScheduledThreadPoolExecutor executor;
    private TickListener listener;

    public PeriodicTask(long initialDelay, long period, TimeUnit unit) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    public void start() {
        // Stopping first means a second start() replaces the schedule rather than leaving an
        // earlier executor ticking too.
        stop();
        executor = new ScheduledThreadPoolExecutor(5);
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The listener is read once on every tick, so it can be swapped or cleared while
                // running; a null listener skips that tick.
                TickListener current = listener;
                if (current != null) {
                    current.onTick();
                }
            }
        }, initialDelay, period, unit);
    }

    public void stop() {
        if (executor != null) {
            // A ScheduledThreadPoolExecutor drops periodic tasks on shutdown by default, so no
            // further ticks are scheduled.
            executor.shutdown();
            executor = null;
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {
        void onTick();
    }
}
