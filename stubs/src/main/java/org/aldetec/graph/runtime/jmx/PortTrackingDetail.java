// Stands in for the engine's port tracking details (org.aldetec.graph.runtime.jmx): the port tracking the engine fills in.
package org.aldetec.graph.runtime.jmx;

/**
 * Tracking of an input or output port, filled in by the running engine.
 */
public class PortTrackingDetail implements InputPortTracking, OutputPortTracking {

	private static final long serialVersionUID = 1L;

	private final NodeTrackingDetail parent;
	private final PortType type;
	private final int index;
	private long totalRecords;
	private long totalBytes;

	public PortTrackingDetail(NodeTrackingDetail parent, PortType type, int index) {
		this.parent = parent;
		this.type = type;
		this.index = index;
	}

	/**
	 * Counts one record of the given size that passed the port.
	 */
	public void countRecord(long bytes) {
		totalRecords++;
		totalBytes += bytes;
	}

	@Override
	public NodeTracking getParentNodeTracking() {
		return parent;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public PortType getType() {
		return type;
	}

	@Override
	public long getTotalRecords() {
		return totalRecords;
	}

	@Override
	public long getTotalBytes() {
		return totalBytes;
	}

	@Override
	public long getRemoteRunId() {
		return 0;
	}
}
