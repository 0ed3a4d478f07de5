// Stands in for the engine's org.aldetec.graph.runtime.jmx.OutputPortTracking.
package org.aldetec.graph.runtime.jmx;

/**
 * Tracking of an output port.
 */
public interface OutputPortTracking extends PortTracking {
}
