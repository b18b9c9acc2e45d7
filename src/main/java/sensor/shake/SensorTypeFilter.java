/*
 * Sensor listener base class that passes an event to onFilteredEvent only when its sensor type is
 * in the list given at construction. Accuracy changes are ignored, and onFilteredEvent does
 * nothing until a subclass overrides it.
 */
package sensor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

abstract class SensorTypeFilter implements SensorEventListener {


	private final int[] sensorTypes;

	SensorTypeFilter(int... sensorTypes) {
		this.sensorTypes = sensorTypes;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (matchesType(event)) {
			onFilteredEvent(event);
		}
	}

	/**
	 * Uses a linear scan over the types, so an empty type list matches no event.
	 */
	private boolean matchesType(SensorEvent event) {
		for (int filterSensorType : sensorTypes) {
			if (event.sensor.getType() == filterSensorType) {
				return true;
			}
		}

		return false;
	}

	void onFilteredEvent(SensorEvent event) {

	}

	int[] getSensorTypes() {
		return sensorTypes;
	}
}
