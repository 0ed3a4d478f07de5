// Stands in for the engine's org.aldetec.graph.runtime.jmx.InputPortTracking.
package org.aldetec.graph.runtime.jmx;

/**
 * Tracking of an input port.
 */
public interface InputPortTracking extends PortTracking {
}
