/*
 * Calls a tick listener at a fixed rate after an initial delay, on an executor thread rather than
 * the caller's thread. The listener is read on every tick, so it can be set before or after start,
 * and a null listener makes ticks do nothing.
 */
package com.pritazo.renind.alarm.parcel;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicTimer {

	private ScheduledThreadPoolExecutor executor;
	
	private long initialDelay;
	private long period;
	private TimeUnit timeUnit;
	private TickListener listener;
	
	/**
	 * Both values are read in timeUnit.
	 */
	public PeriodicTimer(long initialDelay, long period, TimeUnit timeUnit) {
		this.initialDelay = initialDelay;
		this.period = period;
		this.timeUnit = timeUnit;
	}

	public void start() {
		// Shuts down any executor left from an earlier start, so a restart never leaves two
		// schedules ticking.
		stop();
		executor = new ScheduledThreadPoolExecutor(5);
		executor.scheduleAtFixedRate(new Runnable() {			
			@Override
			public void run() {
				if (listener != null) {
					listener.onTick();
				}
			}
		}, initialDelay, period, timeUnit);
	}
	
	public void stop() {
		if (executor != null) {
			// Under the executor's default policy, shutdown cancels the periodic task, so no ticks
			// follow stop.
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
