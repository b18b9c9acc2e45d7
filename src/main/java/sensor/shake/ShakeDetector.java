/*
 * Detects shakes from accelerometer events. Each event's change in acceleration magnitude feeds a
 * decaying running sum. Whenever the sum exceeds the threshold, onShaking is reported. onShakeEnd
 * is reported once no event has crossed the threshold for durationMillis.
 */
package sensor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class ShakeDetector extends SensorTypeFilter {


	private boolean shaking = false;

	private float smoothedDelta;

	/**
	 * Starts at gravity, so a device at rest gives a delta near zero on the first event.
	 */
	private float lastMagnitude = SensorManager.GRAVITY_EARTH;
	private long lastShakeTime = System.currentTimeMillis();

	private final ShakeListener listener;

	private final float threshold;

	private final long durationMillis;

	public ShakeDetector(float sensibility, long shakeDuration, ShakeListener listener){
		super(Sensor.TYPE_ACCELEROMETER);
		this.listener = listener;
		this.threshold = sensibility;
		this.durationMillis = shakeDuration;
	}

	@Override
	protected void onFilteredEvent(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float magnitude = (float) Math.sqrt(x*x + y*y + z*z);
		float deltaMagnitude = magnitude - lastMagnitude;
		lastMagnitude = magnitude;

		// Each step keeps 90% of the previous sum: deltas of 2 and 2 from 0 give 2 and then 3.8.
		smoothedDelta = smoothedDelta * 0.9f + deltaMagnitude;

		if (smoothedDelta > threshold) {
			lastShakeTime = System.currentTimeMillis();
			shaking = true;
			// Fires on every event that crosses the threshold, not only when shaking begins.
			listener.onShaking();
		} else if (System.currentTimeMillis() - lastShakeTime > durationMillis && shaking){
			shaking = false;
			listener.onShakeEnd();
		}
	}

	public interface ShakeListener {
		void onShaking();
		void onShakeEnd();
	}
}
