/*
 * Represents an edge between two ports. The constructor registers the edge on both ports, so the
 * owning components can list their edges through their ports. The source and target components are
 * reached through the ports, and the phase check compares them. Metadata is stored only as an id
 * in the metadata property and is looked up in the graph on every read.
 */
package com.tordarel.gui.model;

import com.tordarel.gui.model.primitive.ExBoolean;
import com.tordarel.gui.model.primitive.ExString;

/**
 * An edge of a graph: from an output port of one component to an input port of another, carrying
 * records of one metadata.
 */
public class Connector extends ElementBase {

	public static final String METADATA_PROPERTY = "metadata"; //$NON-NLS-1$
	public static final String DEBUG_PROPERTY = "debugMode"; //$NON-NLS-1$

	private final Port outputPort;
	private final Port inputPort;

	/**
	 * Attaches the edge to both ports.
	 * @param id the id of the edge
	 * @param outputPort the output port of the source component
	 * @param inputPort the input port of the target component
	 */
	public Connector(String id, Port outputPort, Port inputPort) {
		super(null);
		setId(id);
		this.outputPort = outputPort;
		this.inputPort = inputPort;
		// Registration happens in the constructor, so an edge is attached to its ports as soon as
		// it exists.
		outputPort.setConnector(this);
		inputPort.setConnector(this);
	}

	/**
	 * @return the output port the edge starts at
	 */
	public Port getOutputPort() {
		return outputPort;
	}

	/**
	 * @return the input port the edge ends at
	 */
	public Port getInputPort() {
		return inputPort;
	}

	/**
	 * @return the component the edge starts at
	 */
	public ETLComponent getSource() {
		return outputPort.getComponent();
	}

	/**
	 * @return the component the edge ends at
	 */
	public ETLComponent getTarget() {
		return inputPort.getComponent();
	}

	/**
	 * @return whether the edge joins components of different phases
	 */
	public boolean isPhaseEdge() {
		// Uses ExInteger.equals on the two phases, so components in phases 0 and 1 give true.
		return !getSource().getPhase().equals(getTarget().getPhase());
	}

	/**
	 * @return whether the records passing the edge are kept for viewing
	 */
	public ExBoolean getDebug() {
		Object debug = getPropertyValue(DEBUG_PROPERTY);
		// A stored ExBoolean is returned as it is. Any other value is wrapped from its text, and
		// an unset property gives an ExBoolean built from null.
		return debug instanceof ExBoolean ? (ExBoolean) debug : new ExBoolean(debug == null ? null : debug.toString());
	}

	/**
	 * @return the metadata of the records, null when none is set or the id is unknown
	 */
	public GraphMetadata getMetadata() {
		Object id = getPropertyValue(METADATA_PROPERTY);
		// Also returns null while the edge has no graph yet.
		return id == null || graph == null ? null : graph.getMetadata(id.toString());
	}

	/**
	 * @param metadata the metadata of the records, null for none
	 */
	public void setMetadata(GraphMetadata metadata) {
		// Only the id is stored; getMetadata finds the object again by that id.
		setPropertyValue(METADATA_PROPERTY, metadata == null ? null : new ExString(metadata.getId()));
	}
}
