/*
 * Singleton that keeps one ShakeDetector per listener object in a map and registers each detector
 * with the system SensorManager at normal delay. Until start is called there is no sensor manager:
 * getDefaultSensors returns an empty list and registration does nothing, but the detector stays in
 * the map. start registers every mapped detector when no manager was held before. stop unregisters
 * them all and drops the manager but keeps the map, so a later start registers the detectors
 * again.
 */
package sensor.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers shake detectors with the system sensor manager and unregisters them again.
 */
public class ShakeManager {

	/**
	 * Keys are the caller's ShakeListener objects and values are the detectors wrapping them.
	 */
	private final Map<Object, SensorTypeFilter> listeners = new HashMap<>();
	private SensorManager sensorManager;
	private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;

	private ShakeManager() {}

	public static ShakeManager getInstance(){
		// The holder class is loaded on first use, which creates the single instance lazily.
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static final ShakeManager instance = new ShakeManager();
	}

	/**
	 * Should run before addShakeListener. Listeners added earlier, or kept across stop, are kept
	 * in the map and registered here.
	 */
	public void start(Context context){
		// Re-registering only when the manager was null keeps a second start from registering
		// every detector twice.
		boolean resumed = sensorManager == null;
		sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		if (resumed) {
			for (SensorTypeFilter typedListener : listeners.values()) {
				registerSensors(typedListener);
			}
		}
	}

	public void addShakeListener(float sensibility, long shakeDuration, ShakeDetector.ShakeListener listener){
		this.register(new ShakeDetector(sensibility, shakeDuration, listener), listener);
	}

	public void removeShakeListener(ShakeDetector.ShakeListener listener){
		this.unregister(listener);
	}

	/**
	 * Unregisters all detectors from the system and clears the reference; the listeners stay in
	 * the map so start registers them again.
	 */
	public void stop(){
		for (SensorTypeFilter typedListener : listeners.values()) {
			unregisterListener(typedListener);
		}
		sensorManager = null;
	}

	private Iterable<Sensor> getDefaultSensors(int... sensorTypes) {
		Collection<Sensor> sensors = new ArrayList<>();

		if(sensorManager != null){
			for (int sensorType : sensorTypes) {
				sensors.add(sensorManager.getDefaultSensor(sensorType));
			}
		}

		return sensors;
	}

	/**
	 * An empty list counts as available, which is why registration before start passes this check
	 * and then loops over no sensors.
	 */
	private boolean allSensorsAvailable(Iterable<Sensor> sensors) {
		for (Sensor sensor : sensors) {
			if (sensor == null) {
				return false;
			}
		}

		return true;
	}

	private void unregister(Object listener) {
		// An unknown listener makes remove return null, and unregisterListener ignores null.
		SensorTypeFilter registeredListener = listeners.remove(listener);
		unregisterListener(registeredListener);
	}

	private void register(SensorTypeFilter typedListener, Object listener) {
		// Adding the same listener again keeps the first detector, and the new sensibility and
		// duration are ignored.
		if (!listeners.containsKey(listener)) {
			listeners.put(listener, typedListener);
			registerSensors(typedListener);
		}
	}

	private void registerSensors(SensorTypeFilter typedListener) {
		Iterable<Sensor> sensors = getDefaultSensors(typedListener.getSensorTypes());
		// If any default sensor is missing, the detector stays in the map but is never registered.
		if (allSensorsAvailable(sensors)) {
			registerListener(typedListener, sensors);
		}
	}

	private void registerListener(SensorTypeFilter typedListener, Iterable<Sensor> sensors) {
		for (Sensor sensor : sensors) {
			sensorManager.registerListener(typedListener, sensor, sensorDelay);
		}
	}

	private void unregisterListener(SensorTypeFilter typedListener) {
		// After stop the manager is null, so removing a listener only drops its map entry.
		if(typedListener != null && sensorManager != null) {
			sensorManager.unregisterListener(typedListener);
		}
	}
}
