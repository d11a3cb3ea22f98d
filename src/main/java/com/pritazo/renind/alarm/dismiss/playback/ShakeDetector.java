package com.pritazo.renind.alarm.dismiss.playback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/***
 Class to detect shaking of the device. Detect a shake only if most of the
 recent accelerometer samples exceed the threshold.
*/
public class ShakeDetector implements SensorEventListener {
	public interface ShakeListener {
		void onShake();
	}

	//Acceleration a sample has to exceed to count as shaking (m/s^2)
	private int threshold = 13;

	private final ShakeListener listener;
	private SensorManager sensorManager;
	private Sensor sensor;
	private final SampleWindow window = new SampleWindow(); //Keeps track of recent movements

	public ShakeDetector(ShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * Calling this again while already registered is a no-op that returns true. It returns false
	 * if the device has no accelerometer.
	 */
	public boolean register(SensorManager manager) {
		if (sensor != null) {
			return true;
		}

		sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor != null) {
			sensorManager = manager;
			// The fastest rate gives enough samples to fill the 250 ms minimum span.
			manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}

		return sensor != null;
	}

	public void unregister() {
		if (sensor != null) {
			// Clearing here means a later register() starts from an empty window.
			window.clear();
			sensorManager.unregisterListener(this, sensor);
			sensorManager = null;
			sensor = null;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		boolean exceedsThreshold = exceedsThreshold(event);
		long time = event.timestamp;
		window.add(time, exceedsThreshold);

		//Shaking?
		if (window.isShaking()) {
			// Clearing the window means one sustained shake fires onShake only once. A further
			// shake must build up a new window.
			window.clear();
			listener.onShake(); //Call listener
		}
	}

	@Override
	public void onAccuracyChanged(Sensor s, int accuracy) {}

	private boolean exceedsThreshold(SensorEvent event) {
		//Compare squared length of acceleration vector with squared threshold
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Comparing squares avoids a sqrt. With threshold 13 the bound is 169, so (10, 8, 3) gives
		// 173 and is flagged.
		return (x * x + y * y + z * z) > (threshold * threshold);
	}

	//A sample from the accelerometer and whether it exceeded the threshold
	static class Sample {
		long timestamp;
		boolean flagged;
		Sample next; //Next sample in the window or in the free list
	}

	//Keep some old samples so we don't have to allocate a new one every time
	static class NodePool {
		private Sample free; //Pop samples off the linked list

		Sample obtain() {
			Sample r = free;
			if (r == null) {
				r = new Sample();
			} else {
				free = r.next;
			}

			return r;
		}

		void recycle(Sample s)	{
			s.next = free;
			this.free = s;
		}
	}

	static class SampleWindow {
		//Linked list of samples
		private Sample head;
		private Sample tail;

		private int count, flaggedCount; //How many samples, how many exceeded the threshold?
		private final NodePool pool = new NodePool(); //Recycle samples
		/**
		 * The window length is 0.5 s and the minimum span is 0.25 s, both in nanoseconds to match
		 * SensorEvent.timestamp.
		 */
		private static final long MAXIMUM_NANOS = 500000000L;
		private static final long MINIMUM_DURATION = 250000000L;

		void add(long time, boolean flag) {
			//Expire some samples
			trim(time - MAXIMUM_NANOS);

			//A new sample
			Sample sample = pool.obtain();
			sample.timestamp = time;
			sample.flagged = flag;
			sample.next = null;

			//Add it to the list
			if (tail != null) {
				tail.next = sample;
			}

			tail = sample;
			if (head == null) {
				head = sample;
			}

			count++;

			if (flag) {
				flaggedCount++;
			}
		}

		void clear() {
			//Push samples back to free list
			while (head != null) {
				Sample s = head;
				head = s.next;
				pool.recycle(s);
			}

			tail = null;
			count = flaggedCount = 0;
		}

		//Remove samples up to this point
		void trim(long time) {
			//Keeps at least 4 samples and drops those older than time
			while (count >= 4 && head != null && time - head.timestamp > 0) {
				Sample s = head;

				if (s.flagged) {
					--flaggedCount;
				}

				--count;
				head = s.next;

				if (head == null) {
					tail = null;
				}

				pool.recycle(s);
			}
		}

		boolean isShaking() {
			//At least 250ms of samples and at least 75% of them exceed the threshold?
			return tail != null && head != null &&
					tail.timestamp - head.timestamp >= MINIMUM_DURATION &&
					flaggedCount >= (count >> 1) + (count >> 2);
		}
	}
}
