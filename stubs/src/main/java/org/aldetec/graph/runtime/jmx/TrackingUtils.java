// Stands in for the engine's org.aldetec.graph.runtime.jmx.TrackingUtils: conversions of tracking values.
package org.aldetec.graph.runtime.jmx;

import java.util.concurrent.TimeUnit;

/**
 * Conversions of tracking values.
 */
public final class TrackingUtils {

	private TrackingUtils() {
	}

	/**
	 * Converts a tracking time, in milliseconds, to the given unit (truncating).
	 */
	public static long convertTime(long millis, TimeUnit unit) {
		return unit.convert(millis, TimeUnit.MILLISECONDS);
	}
}
